package cn.com.zenvifen.httpclient.network.model;

/**
 * 保存或者更新交易记录
 */
public class SaveOrUpdateTransactionDetailRequest extends BaseRequest {
    public String id; //id
    /**
     * 大于0: 更新二级分类Id .小于等于0:不更新二级分类Id
     */
    public int subcategoryId = -1;
    public String needCalc;//是否需要计算
    public String transDate;//交易日期
    public String virtualAccountId;//虚拟账户id
    public String transDescription; //交易标题
    /**
     * transSource defaults to "3" and subcategoryId to -1, so a request that never sets them still
     * carries those values.
     */
    public String transSource = "3";//来源
    public String newTransDescription; //自定义修改标题
    public double transAmount;//交易金额
}
