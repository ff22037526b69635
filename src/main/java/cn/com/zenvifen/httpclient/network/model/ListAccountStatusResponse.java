/*
 * Models a list of per-account statuses. Each DataBean pairs an accountKey with an
 * AccountStatusBean that holds an int status and a CodeConfigDTOBean. Both nested beans override
 * equals and hashCode, so two entries match when the key, the status and the config all match.
 * That lets standard collections compare, find or deduplicate entries by value rather than
 * identity.
 */
package cn.com.zenvifen.httpclient.network.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class ListAccountStatusResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean {
        private String accountKey;
        private AccountStatusBean accountStatus;
        public static class AccountStatusBean {


            private CodeConfigDTOBean codeConfigDTO;

            /**
             * Equal only to another AccountStatusBean with the same status and either both configs
             * null or codeConfigDTO.equals on the other config. For example, status 2 with null
             * configs on both sides gives true, while status 2 against 3, or a null config against
             * a non-null one, gives false.
             */
            @Override
            public boolean equals(Object obj) {
                if(obj instanceof AccountStatusBean){
                    int temStatus=((AccountStatusBean)obj).getStatus();
                    CodeConfigDTOBean codeConfigDTOBean=((AccountStatusBean)obj).getCodeConfigDTO();
                    if(status==temStatus){
                        if(codeConfigDTO==null){
                            if(codeConfigDTOBean==null){
                                return true;
                            }
                        }else{
                            return codeConfigDTO.equals(codeConfigDTOBean);
                        }

                    }

                }
                return false;
            }

            /**
             * Hashes the same two values that equals compares, so equal beans get equal hashes as
             * long as CodeConfigDTOBean keeps its own equals and hashCode consistent.
             */
            @Override
            public int hashCode() {
                return Objects.hash(status, codeConfigDTO);
            }

            public CodeConfigDTOBean getCodeConfigDTO() {
                return codeConfigDTO;
            }

            public void setCodeConfigDTO(CodeConfigDTOBean codeConfigDTO) {
                this.codeConfigDTO = codeConfigDTO;
            }

            /**
             * Starts at -1, so a bean never given a status matches only others also left at -1.
             */
            private int status = -1;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        public AccountStatusBean getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(AccountStatusBean accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getAccountKey() {
            return accountKey;
        }

        public void setAccountKey(String accountKey) {
            this.accountKey = accountKey;
        }
        /**
         * TextUtils.equals treats two null keys as equal and otherwise compares content. Entries
         * with null keys and null statuses are therefore equal, and non-null statuses defer to
         * AccountStatusBean.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof DataBean){
                String temAccountKey=((DataBean)obj).getAccountKey();
                AccountStatusBean accountStatusBean=((DataBean)obj).getAccountStatus();
                if(TextUtils.equals(accountKey,temAccountKey)){
                    if(accountStatus==null){
                        if(accountStatusBean==null){
                            return true;
                        }
                    }else{
                        return accountStatus.equals(accountStatusBean);
                    }

                }

            }
            return false;
        }

        /**
         * Consistent with equals: String hashes depend on content, and the status part comes from
         * AccountStatusBean.hashCode.
         */
        @Override
        public int hashCode() {
            return Objects.hash(accountKey, accountStatus);
        }
    }


}
