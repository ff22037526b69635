/*
 * Request pairing an id and a name with an appCategoryId, all as Strings.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 重命名静态分类
 */
public class SaveOrUpdateUserDefineCategoryRequest extends BaseRequest {
    public String id;
    public String name;
    public String appCategoryId;
}
