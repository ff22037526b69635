/*
 * Zendesk reply holding one request; it has the same shape as CreateRequestResponse, as both use
 * ListRequestResponse.RequestsBean.
 */
package cn.com.zenvifen.httpclient.network.zendesk.model;

import cn.com.zenvifen.httpclient.network.zendesk.ZendeskBaseResponse;

public class ShowRequestResponse extends ZendeskBaseResponse {
    private ListRequestResponse.RequestsBean request;

    public ListRequestResponse.RequestsBean getRequest() {
        return request;
    }
}
