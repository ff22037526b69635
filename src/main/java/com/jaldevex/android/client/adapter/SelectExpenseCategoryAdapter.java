/*
 * Builds one flat list for a category picker out of headers, user-defined subcategories and system
 * subcategories, and draws each entry with one of three layouts chosen by the entry's runtime
 * class. refreshData fills mList, and getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read it by position, so the list's order is the screen order. getSpanSize lets a grid give
 * header and custom rows 3 spans and system rows 1. One selected id in mSelectCategoryId serves
 * both subcategory kinds, and taps go out through SelectExpenseCategoryListener.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorySummarysResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;

import java.util.ArrayList;
import java.util.List;

public class SelectExpenseCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GRID = 0;
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_NAME_AND_CREATE = 2;

    private Context mContext;
    /**
     * -1 marks no selection. Ids of system and user-defined subcategories are both compared
     * against this one value, so a matching id in either list shows the check mark.
     */
    private int mSelectCategoryId = -1;//默认没有选中分类
    /**
     * Holds NameAndCreateBean headers, ListUserDefineSubcategorysResponse.DataBean entries and the
     * subcategory objects taken from each system group, and positions index straight into it.
     */
    private List<Object> mList;
    private SelectExpenseCategoryListener mSelectExpenseCategoryListener;

    public interface SelectExpenseCategoryListener {
        void onSelect(ListSystemSubcategorysResponse.DataBean dataBean);

        void onSelect(ListUserDefineSubcategorysResponse.DataBean dataBean);

        void onEditCustom(ListUserDefineSubcategorysResponse.DataBean dataBean);

        void onCreateCategory();
    }

    public SelectExpenseCategoryAdapter(Context context, SelectExpenseCategoryListener selectExpenseCategoryListener) {
        mContext = context;
        mSelectExpenseCategoryListener = selectExpenseCategoryListener;
        mList = new ArrayList<>();
    }


    public void setSelectCategoryId(int selectCategoryId) {
        mSelectCategoryId = selectCategoryId;
        // Every row is rebound because the check mark may move between any two positions.
        notifyDataSetChanged();
    }

    /**
     * Both lists must be non-null because their sizes are read directly, and with both empty the
     * adapter shows nothing. With custom entries the order is the custom header, then the custom
     * entries, then each system group as a header followed by its subcategories.
     */
    public void refreshData(List<ListSystemSubcategorySummarysResponse.DataBean> systemDataList,
                            List<ListUserDefineSubcategorysResponse.DataBean> customDataList,
                            boolean isShowCreate) {
        mList.clear();
        if (customDataList.size() > 0) { // 有自定义分类

            // The create link on the custom header is enabled only below five custom categories:
            // four gives true, while five or more gives a visible but disabled link.
            mList.add(new NameAndCreateBean(mContext.getString(R.string.Minhas_categorias), isShowCreate, customDataList.size() >= 5 ? false : true));
            mList.addAll(customDataList);

            for (ListSystemSubcategorySummarysResponse.DataBean dataBean : systemDataList) {
                // In this branch system headers never show the create link.
                mList.add(new NameAndCreateBean(dataBean.getCategoryName(), false, false));
                mList.addAll(dataBean.getSubcategorys());
            }

        } else { //没有自定义分类
            for (int i = 0; i < systemDataList.size(); i++) {
                // Without custom entries the first system header carries the create link, enabled
                // whenever shown. Later headers pass createVisible false, so their createEnable
                // value has no effect.
                if (i == 0) {
                    mList.add(new NameAndCreateBean(systemDataList.get(0).getCategoryName(), isShowCreate, true));
                } else {
                    mList.add(new NameAndCreateBean(systemDataList.get(i).getCategoryName(), false, true));
                }
                mList.addAll(systemDataList.get(i).getSubcategorys());
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_select_expense_category; //默认的类别部分
        if (viewType == TYPE_CUSTOM) {
            layoutId = R.layout.item_select_expense_category_custom;  //自定义的类别部分
        } else if (viewType == TYPE_NAME_AND_CREATE) {
            layoutId = R.layout.item_select_expense_category_name_and_create;  //创建类别和显示标题的头部部分
        }

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and every
        // child view is looked up on itemView at bind time.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerView.ViewHolder(rootView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_NAME_AND_CREATE) {
            setHeadView(holder.itemView, position);
        } else if (getItemViewType(position) == TYPE_CUSTOM) {
            setCustomView(holder.itemView, position);
        } else {
            setItemView(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The checks run in this order. Anything that is neither a header nor a custom bean, the
        // system subcategories included, falls to TYPE_GRID.
        if (mList.get(position) instanceof NameAndCreateBean) {
            return TYPE_NAME_AND_CREATE;
        } else if (mList.get(position) instanceof ListUserDefineSubcategorysResponse.DataBean) {
            return TYPE_CUSTOM;
        } else {
            return TYPE_GRID;
        }
    }

    public int getSpanSize(int postion) {
        // Headers and custom rows take 3 spans and system items 1, so in a three-span grid a
        // header fills a row while three system items share one.
        if (getItemViewType(postion) == TYPE_NAME_AND_CREATE || getItemViewType(postion) == TYPE_CUSTOM) {
            return 3;
        } else {
            return 1;
        }
    }

    //默认的类别部分
    private void setItemView(View itemView, int position) {
        // Only system subcategory beans are bound here, and the cast below relies on this check.
        if (mList.get(position) instanceof ListSystemSubcategorysResponse.DataBean) {
            ListSystemSubcategorysResponse.DataBean dataBean = (ListSystemSubcategorysResponse.DataBean) mList.get(position);
            TextView categoryNameTv = itemView.findViewById(R.id.tv_category_name);
            categoryNameTv.setText(dataBean.getSubcategoryName());

            SimpleDraweeView categoryIv = itemView.findViewById(R.id.iv_category);
            FrescoHelper.loadUrl(categoryIv, dataBean.getIcon());

            View selectIv = itemView.findViewById(R.id.iv_select);
            selectIv.setVisibility(dataBean.getId() == mSelectCategoryId ? View.VISIBLE : View.GONE);

            // The color arrives without '#', so "FF5722" becomes "#FF5722". A missing or malformed
            // value throws, is logged and clears the tint, and the click listener below is still set.
            try {
                categoryIv.setColorFilter(Color.parseColor("#" + dataBean.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
                categoryIv.clearColorFilter();
            }
            // The listener is set on each bind, so a recycled view reports the bean now at its
            // position.
            itemView.setOnClickListener(v -> {
                if (mSelectExpenseCategoryListener != null) {
                    mSelectExpenseCategoryListener.onSelect(dataBean);
                }
            });
        }
    }

    //自定义的类别部分
    private void setCustomView(View itemView, int position) {
        if (mList.get(position) instanceof ListUserDefineSubcategorysResponse.DataBean) {
            ListUserDefineSubcategorysResponse.DataBean dataBean = (ListUserDefineSubcategorysResponse.DataBean) mList.get(position);

            TextView categoryNameTv = itemView.findViewById(R.id.tv_category_name);
            categoryNameTv.setText(dataBean.getName());

            SimpleDraweeView categoryIv = itemView.findViewById(R.id.iv_category);
            FrescoHelper.loadUrl(categoryIv, dataBean.getIcon());

            View selectIv = itemView.findViewById(R.id.iv_select);
            selectIv.setVisibility(dataBean.getId() == mSelectCategoryId ? View.VISIBLE : View.GONE);

            // A colour that fails to parse is only logged, and the row still gets its click
            // handlers.
            try {
                categoryIv.setColorFilter(Color.parseColor("#" + dataBean.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemView.setOnClickListener(v -> {
                if (mSelectExpenseCategoryListener != null) {
                    mSelectExpenseCategoryListener.onSelect(dataBean);
                }
            });

            // The edit icon is a separate click target from the row, so tapping it calls
            // onEditCustom rather than onSelect.
            View editIv = itemView.findViewById(R.id.iv_edit);
            editIv.setOnClickListener(v -> {
                if (mSelectExpenseCategoryListener != null) {
                    mSelectExpenseCategoryListener.onEditCustom(dataBean);
                }
            });
        }
    }

    //创建类别和显示标题的头部部分
    private void setHeadView(View itemView, int position) {
        if (mList.get(position) instanceof NameAndCreateBean) {
            NameAndCreateBean nameAndCreateBean = (NameAndCreateBean) mList.get(position);
            TextView categoryNameTv = itemView.findViewById(R.id.tv_category_name);
            categoryNameTv.setText(nameAndCreateBean.name);

            View createTv = itemView.findViewById(R.id.tv_create_category);
            // The create link shows only when createVisible is set, and it calls onCreateCategory
            // only when createEnable is set as well.
            if (nameAndCreateBean.createVisible) {
                createTv.setVisibility(View.VISIBLE);
                if (nameAndCreateBean.createEnable) {
                    createTv.setEnabled(true);
                    createTv.setOnClickListener(v -> {
                        if (mSelectExpenseCategoryListener != null) {
                            mSelectExpenseCategoryListener.onCreateCategory();
                        }
                    });
                } else {
                    createTv.setEnabled(false);
                }
            } else {
                createTv.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Header entry holding the title text plus whether the create link is visible and whether it
     * is enabled.
     */
    class NameAndCreateBean {
        String name;
        boolean createVisible;
        boolean createEnable;

        public NameAndCreateBean(String name, boolean createVisible, boolean createEnable) {
            this.name = name;
            this.createVisible = createVisible;
            this.createEnable = createEnable;
        }
    }
}
