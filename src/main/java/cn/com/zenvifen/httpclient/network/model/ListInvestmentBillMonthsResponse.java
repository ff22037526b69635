/*
 * Holds a plain list of investment bill months as strings.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListInvestmentBillMonthsResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
