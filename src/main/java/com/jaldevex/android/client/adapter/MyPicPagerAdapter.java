/*
 * Creates one full-size SimpleDraweeView per banner entry when the pager asks for it, loads its
 * image through FrescoHelper and adds it to the container; destroyItem removes it again. The page
 * view itself is the key object returned to the pager, which is why isViewFromObject compares by
 * identity.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.httpclient.network.model.GetTipPageResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.listener.OnItemClickListener;

import java.util.List;

/**
 * Banner pages: one picture per tip page; a tap reports the page position.
 */
public class MyPicPagerAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Kept by reference; null is treated as having no pages.
     */
    private final List<GetTipPageResponse.DataBean.ListBean> mList;
    private final OnItemClickListener mListener;

    public MyPicPagerAdapter(Context context, List<GetTipPageResponse.DataBean.ListBean> list, OnItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrescoHelper.loadUrl(view, mList.get(position).getImgUrl());
        // The lambda captures the position the page was created at, so the tap reports that
        // creation-time index.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        // The view must be added to the container here; the pager only keeps track of the returned
        // object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
