/*
 * Response model whose data is a plain list of strings, with no setter.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListVirtualCheckingBillMonthsResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
