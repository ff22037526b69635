package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存或者更新交易记录
 */
public class SaveOrUpdateTransactionDetailResponse extends BaseResponse {
    
}
