/*
 * Runs a three-page onboarding tutorial in a ViewPager and then hands off to
 * OnboardingChatActivity. initVariables creates the page list and opens the database helper, and
 * initView depends on both: it inflates the three page layouts, wires the adapter and a
 * page-change listener, and sets the register-bar flag for the current user id. The page-change
 * listener keeps the indicators, the Next/Come-on buttons and the per-page events in step with the
 * visible page, and onClick only drives the pager forward. The back key is swallowed, so tapping
 * tv_come_on is the only way out, and onDestroy closes the database and releases the bindings.
 */
package com.jaldevex.android.client.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends MutualBaseActivity {

    /**
     * Filled in by ButterKnife.bind in initView; these fields stay null before that call and after
     * unbind.
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * The three indicators are exclusive: exactly one is selected, matching the current page.
     */
    @BindView(R.id.view_indicator_1)
    View viewIndicator1;
    @BindView(R.id.view_indicator_2)
    View viewIndicator2;
    @BindView(R.id.view_indicator_3)
    View viewIndicator3;
    /**
     * tvNext shows on pages 0 and 1, and tvComeOn replaces it on page 2.
     */
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_come_on)
    TextView tvComeOn;
    private Unbinder unbinder;

    /**
     * The caller's bundle is nested as a single extra under the key "bundle".
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Holds the three inflated pages in display order, and the adapter serves pages straight from
     * it.
     */
    private List<View> viewList;

    private MyDBHelper myDBHelper;

    @Override
    protected void initVariables() {
        super.initVariables();
        viewList = new ArrayList<>();
        // The helper opened here stays open for the activity's lifetime and is closed in
        // onDestroy.
        myDBHelper = MyDBHelper.getInstance(this).openDB();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        unbinder = ButterKnife.bind(this);

        // Sets the register-bar flag to true for the stored user id each time the tutorial is
        // built.
        myDBHelper.setNeedShowRegisterBar(
                UserLocalData.getInstance(this).getId(), true);

        // The listener does not fire for the initial page, so page 0's indicator and event are set
        // by hand here.
        viewIndicator1.setSelected(true);
        BuriedPointManager.getInstance(this).buriedPoint("p_onboarding_slide1");
        View view1 = getLayoutInflater().inflate(R.layout.item_tutorial_1, null);
        // Both amount lines on the first page get the same size, computed from the first one.
        setAutoTextSize((TextView) view1.findViewById(R.id.tv_money_1), (TextView) view1.findViewById(R.id.tv_money_2));
        View view2 = getLayoutInflater().inflate(R.layout.item_tutorial_2, null);

        // Bold the example amount and date in the second slide's text
        TextView tvContentTop = view2.findViewById(R.id.tv_content_top);
        String contentTop = getString(R.string.tutorial_step_2_top);
        SpannableString spannableString = new SpannableString(contentTop);
        int moneyIndex = contentTop.indexOf("R$ 200,00");
        int dateIndex = contentTop.indexOf("25/10");
        StyleSpan moneySpan = new StyleSpan(Typeface.BOLD);
        StyleSpan dateSpan = new StyleSpan(Typeface.BOLD);
        // The end offsets 9 and 5 are the lengths of "R$ 200,00" and "25/10", so they must change
        // if either searched text changes.
        spannableString.setSpan(moneySpan, moneyIndex, moneyIndex + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(dateSpan, dateIndex, dateIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContentTop.setText(spannableString);

        View view3 = getLayoutInflater().inflate(R.layout.item_tutorial_3, null);
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        TutorialViewPagerAdapter tutorialViewPagerAdapter = new TutorialViewPagerAdapter();
        viewPager.setAdapter(tutorialViewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    BuriedPointManager.getInstance(TutorialActivity.this).buriedPoint("p_onboarding_slide1");
                    tvNext.setVisibility(View.VISIBLE);
                    tvComeOn.setVisibility(View.GONE);
                    viewIndicator1.setSelected(true);
                    viewIndicator2.setSelected(false);
                    viewIndicator3.setSelected(false);
                } else if (position == 1) {
                    BuriedPointManager.getInstance(TutorialActivity.this).buriedPoint("p_onboarding_slide2");
                    tvNext.setVisibility(View.VISIBLE);
                    tvComeOn.setVisibility(View.GONE);
                    viewIndicator1.setSelected(false);
                    viewIndicator2.setSelected(true);
                    viewIndicator3.setSelected(false);
                } else if (position == 2) {
                    BuriedPointManager.getInstance(TutorialActivity.this).buriedPoint("p_onboarding_slide3");
                    tvNext.setVisibility(View.GONE);
                    tvComeOn.setVisibility(View.VISIBLE);
                    viewIndicator1.setSelected(false);
                    viewIndicator2.setSelected(false);
                    viewIndicator3.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Shrinks the text size until the first text fits the available width
    private void setAutoTextSize(TextView tv1, TextView tv2) {
        if (tv1 != null) {
            int textSize = 32;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Measures in pixels for comparison with the pixel width, while setTextSize below
            // takes the sp value directly.
            paint.setTextSize(Utils.sp2px(this, textSize));
            while (paint.measureText(tv1.getText().toString()) > Utils.getScreenWidth(this) - Utils.dp2px(this, 196.0F)) {
                textSize -= 2;
                paint.setTextSize(Utils.sp2px(this, textSize));
            }
            tv1.setTextSize(textSize);
            tv2.setTextSize(textSize);
        }
    }

    @OnClick({R.id.tv_next, R.id.tv_come_on})
    public void onClick(View view) {
        // On page 2 tvNext is hidden, so only the transitions 0→1 and 1→2 are handled.
        if (view.getId() == R.id.tv_next) {
            if (viewPager.getCurrentItem() == 0) {
                BuriedPointManager.getInstance(this).buriedPoint("onboarding_slide1_next");
                viewPager.setCurrentItem(1);
            } else if (viewPager.getCurrentItem() == 1) {
                BuriedPointManager.getInstance(this).buriedPoint("onboarding_slide2_next");
                viewPager.setCurrentItem(2);
            }
        } else if (view.getId() == R.id.tv_come_on) {
            BuriedPointManager.getInstance(this).buriedPoint("onboarding_slide3_next");
            OnboardingChatActivity.openActivity(this, new Bundle());
            // Finishing removes the tutorial from the back stack after the chat screen opens.
            finish();
        }
    }

    /**
     * Serves the prebuilt pages from viewList without recreating them. destroyItem only detaches a
     * view, so the same instance can be re-added later.
     */
    class TutorialViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down keeps the user inside the tutorial.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myDBHelper.closeDB();
        unbinder.unbind();
    }
}
