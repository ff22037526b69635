package cn.com.zenvifen.httpclient.network.iugu;

/**
 * Request body for the payment token call; method defaults to credit_card.
 */
public class CreateIuguTokenRequest {

    /**
     * method : credit_card
     * test : true
     * account_id : <ACCOUNT_ID>
     * data : {"number":"4111111111111111","verification_value":"123","first_name":"John","last_name":"Doe","month":"12","year":"2016"}
     */

    public String method = "credit_card";
    /**
     * Stays false unless set before sending.
     */
    public boolean test;
    public String account_id;
    public DataBean data;

    /**
     * Card details; month and year are sent as strings.
     */
    public static class DataBean {
        /**
         * number : 4111111111111111
         * verification_value : 123
         * first_name : John
         * last_name : Doe
         * month : 12
         * year : 2016
         */

        public String number;
        public String verification_value;
        public String first_name;
        public String last_name;
        public String month;
        public String year;
    }
}
