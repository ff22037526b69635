/*
 * Carries data as a list of GetCurrentStatementResponse.DataBean.StateMent items, reusing that
 * nested type; the list stays null until setData runs.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListCurrentStatementsResponse extends BaseResponse {
    private List<GetCurrentStatementResponse.DataBean.StateMent> data;

    public List<GetCurrentStatementResponse.DataBean.StateMent> getData() {
        return data;
    }

    public void setData(List<GetCurrentStatementResponse.DataBean.StateMent> data) {
        this.data = data;
    }
}
