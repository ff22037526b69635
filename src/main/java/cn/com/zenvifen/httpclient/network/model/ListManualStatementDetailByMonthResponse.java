/*
 * Wraps a list of ListManualStatementsResponse.DataBean under data, so its items get that class's
 * field-by-field equals and hashCode.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListManualStatementDetailByMonthResponse extends BaseResponse {

    private List<ListManualStatementsResponse.DataBean> data;

    public List<ListManualStatementsResponse.DataBean> getData() {
        return data;
    }

    public void setData(List<ListManualStatementsResponse.DataBean> data) {
        this.data = data;
    }
}
