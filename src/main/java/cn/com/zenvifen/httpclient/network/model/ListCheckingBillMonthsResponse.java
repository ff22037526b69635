/*
 * Holds a plain list of checking bill months as strings.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListCheckingBillMonthsResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
