/*
 * Response whose data reuses ListCheckingFuturesResponse.DataBean for a single checking future;
 * getData returns null until it is set.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetCheckingFutureInfoResponse extends BaseResponse {

    private ListCheckingFuturesResponse.DataBean data;

    public ListCheckingFuturesResponse.DataBean getData() {
        return data;
    }

    public void setData(ListCheckingFuturesResponse.DataBean data) {
        this.data = data;
    }
}
