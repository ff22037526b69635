/*
 * Base fragment that gets an analytics instance when it is created and forwards loading indicator
 * calls to its hosting activity, cast to MutualBaseActivity. It gives empty defaults for the
 * parent's initVariables, loadData and initView hooks, so subclasses override only the ones they
 * need.
 */
package cn.com.zenvifen.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zenvifen.ui.activity.MutualBaseActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AbstractBaseFragment extends AbstractFirstBaseFragment{
    protected FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getBaseActivity());
    }

    /**
     * The cast throws ClassCastException if the host is not a MutualBaseActivity; while the
     * fragment is detached, getActivity returns null, and so does this method.
     */
    public MutualBaseActivity getBaseActivity() {
        return (MutualBaseActivity) getActivity();
    }

    public void showLoadingProgress() {
        getBaseActivity().showLoadingProgress();
    }

    /**
     * Unlike showLoadingProgress, this checks for a null activity, so it can be called after the
     * fragment is detached.
     */
    public void hideLoadingProgress() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoadingProgress();
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that need a layout must override this, since the default returns null.
        return null;
    }

}
