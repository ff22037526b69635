/*
 * Models a view response whose data field holds one DataBean of three String visibility values,
 * read and written only through getters and setters, with no parsing into booleans.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetViewResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String loan_visiable;

        public String getLoan_visiable() {
            return loan_visiable;
        }

        public void setLoan_visiable(String loan_visiable) {
            this.loan_visiable = loan_visiable;
        }

        public String getSolicitar_visiable() {
            return solicitar_visiable;
        }

        public void setSolicitar_visiable(String solicitar_visiable) {
            this.solicitar_visiable = solicitar_visiable;
        }

        public String getCpf_visiable() {
            return cpf_visiable;
        }

        public void setCpf_visiable(String cpf_visiable) {
            this.cpf_visiable = cpf_visiable;
        }

        /**
         * Declared below the accessors, but these are ordinary instance fields; their position
         * changes nothing.
         */
        private String solicitar_visiable;
        private String cpf_visiable;
    }
}
