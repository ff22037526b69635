/*
 * Response model for category statistics split three ways: data holds separate StatsBean groups
 * for expense, income and other, plus an int status. Each StatsBean carries a total, a list of
 * CategoriesBean and a list of DetailsBean transactions, and each CategoriesBean carries its own
 * id, name, percent and total. DetailsBean is Serializable, so single transactions can travel
 * through Java serialization. CategoriesBean alone has a setter, which lets callers attach a
 * transaction list after parsing.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.List;

public class QueryCategoryStatsResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StatsBean expense;
        private StatsBean income;
        private StatsBean other;
        private int status;

        public StatsBean getExpense() {
            return expense;
        }

        public StatsBean getIncome() {
            return income;
        }

        public StatsBean getOther() {
            return other;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * StatsBean is the one type used by all three groups, so a field added or changed here changes
     * expense, income and other alike.
     */
    public static class StatsBean {
        private List<CategoriesBean> categories;
        private List<DetailsBean> details;
        private double total;

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public double getTotal() {
            return total;
        }
    }

    public static class CategoriesBean {
        private int categoryId;
        /**
         * Holds DetailsBean transactions for this category; it is the only field in the file with
         * a setter, so it can be filled or replaced after the response is read.
         */
        private List<DetailsBean> localCategoryTransactions;
        private String name;
        private double percent;
        private double total;

        public int getCategoryId() {
            return categoryId;
        }

        public List<DetailsBean> getLocalCategoryTransactions() {
            return localCategoryTransactions;
        }

        /**
         * Stores the given list reference itself rather than a copy, so later changes to that list
         * show through this category.
         */
        public void setLocalCategoryTransactions(List<DetailsBean> localCategoryTransactions) {
            this.localCategoryTransactions = localCategoryTransactions;
        }

        public String getName() {
            return name;
        }

        public double getPercent() {
            return percent;
        }

        public double getTotal() {
            return total;
        }
    }

    /**
     * One transaction. QuerySingleLevelCategoryStatsResponse reuses this same class, so a change
     * here reaches both responses.
     */
    public static class DetailsBean implements Serializable {
        private String card;
        private int id;
        private int needCalc;
        private String sourceDesc;
        private int subcategoryId;
        private double transAmount;
        private String transCurrency;
        private long transDate;
        private String transDescription;
        private int transSource;
        private int transType;
        private int virtualAccountId;

        public String getCard() {
            return card;
        }

        public int getId() {
            return id;
        }

        public int getNeedCalc() {
            return needCalc;
        }

        public String getSourceDesc() {
            return sourceDesc;
        }

        public int getSubcategoryId() {
            return subcategoryId;
        }

        public double getTransAmount() {
            return transAmount;
        }

        public String getTransCurrency() {
            return transCurrency;
        }

        public long getTransDate() {
            return transDate;
        }

        public String getTransDescription() {
            return transDescription;
        }

        public int getTransSource() {
            return transSource;
        }

        public int getTransType() {
            return transType;
        }

        public int getVirtualAccountId() {
            return virtualAccountId;
        }
    }
}
