package cn.com.zenvifen.httpclient.network.model;

/**
 * 重命名静态分类
 */
public class SaveOrUpdateUserDefineCategoryResponse extends BaseResponse {
}
