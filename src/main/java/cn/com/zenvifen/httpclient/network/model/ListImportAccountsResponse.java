/*
 * Carries data as a list of GetBankAccountsResponse.DataBean.CardsBean, reusing the card type from
 * the bank-accounts response; it stays null until set.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListImportAccountsResponse extends BaseResponse {

    private List<GetBankAccountsResponse.DataBean.CardsBean> data;

    public List<GetBankAccountsResponse.DataBean.CardsBean> getData() {
        return data;
    }

    public void setData(List<GetBankAccountsResponse.DataBean.CardsBean> data) {
        this.data = data;
    }
}
