/*
 * Read-only response model: getData returns a list of DataBean entries, each pairing an account
 * string with its account name and an int id. Nothing here has a setter, so callers only read it.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListVirtualCheckingAccountsResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String accountName;
        private int id;

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return accountName;
        }

        public int getId() {
            return id;
        }
    }
}
