/*
 * Response whose data is a single ListUnfinishBoletoResponse.DataBean, reusing that type rather
 * than declaring its own; it is null until set.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DecryptBoletoPdfResponse extends BaseResponse {

    private ListUnfinishBoletoResponse.DataBean data;

    public ListUnfinishBoletoResponse.DataBean getData() {
        return data;
    }

    public void setData(ListUnfinishBoletoResponse.DataBean data) {
        this.data = data;
    }
}
