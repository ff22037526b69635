/*
 * Unlike MutualBaseActivity, every step here is abstract, so each subclass must implement all
 * three, and initView's return value becomes the fragment's view.
 */
package cn.com.zenvifen.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: initVariables in onCreate, initView builds the view in
 * onCreateView, loadData once the view exists.
 */
public abstract class AbstractFirstBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any view exists, so initVariables must not touch
        // views.
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever initView returns; if that is null the fragment has no view, so
        // onViewCreated, and with it loadData, is never called.
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void loadData();
}
