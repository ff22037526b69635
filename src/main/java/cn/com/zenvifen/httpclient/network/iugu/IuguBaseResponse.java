package cn.com.zenvifen.httpclient.network.iugu;

/**
 * Has no fields; the block comments sketch the error payload shapes.
 */
public class IuguBaseResponse {


/*    {
            "errors": {
        "number": [
        "Dados incompletos"
        ],
        "verification_value": [
        "Dados incompletos"
        ]
    }
        }*/


/*    {
        "errors": {
            "base": [
            "Falta autentica\u00e7\u00e3o"
            ]
        }
    }*/
}
