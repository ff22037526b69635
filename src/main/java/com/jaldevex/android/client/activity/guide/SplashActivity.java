/*
 * Shows the animated logo and, when its animation ends, routes the user: to GuideActivity when no
 * access token is stored, otherwise to MainActivity with any deep link parameters. It then
 * finishes without a transition animation. A launch whose intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once.
 */
package com.jaldevex.android.client.activity.guide;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;

public class SplashActivity extends MutualBaseActivity {

    @BindView(R.id.lav_logo)
    LottieAnimationView lavLogo;

    private String authorization;

    @Override
    protected void initVariables() {
        super.initVariables();
        // The token is read once here and decides the route later, when the animation ends.
        authorization = UserLocalData.getInstance(this).getAccessToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes straight away for this flag, before the layout or the animation is set up.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Routing happens only in onAnimationEnd; a cancelled animation leads nowhere.
        lavLogo.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
               chooseToAppointActivity();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    private void chooseToAppointActivity() {
        // Skips routing once the activity is finishing, so navigation and finish run at most once.
        if (!isFinishing() & getBaseContext() != null) {
            if ( TextUtils.isEmpty(authorization)) {
                GuideActivity.openFromSplashActivity(this, new Bundle());
            }else {
               MainActivity.openActivity(this, receiveWebJump());
            }
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Reads deep link data. For query "key=a&value=b&c=d", WEB_KEY is "a" and WEB_VALUE is
     * "b&c=d", everything from the value parameter's text to the end of the query.
     * WEB_VALUE is missing when value is absent.
     */
    private Bundle receiveWebJump() {

        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        Uri uri = null;

        if (null != intent) {
            uri = intent.getData();
        }
        if (null != uri) {
            String key = uri.getQueryParameter("key");
            String splitKey = uri.getQueryParameter("value");

            bundle.putString("WEB_KEY", key);
            if (!TextUtils.isEmpty(uri.getQuery()) && !TextUtils.isEmpty(splitKey)) {
                String originalQuery = uri.getQuery();
                // The leading "&" lets a value parameter at the very start of the query match too:
                // for "value=x&y=z" the index is 0, and the substring from 6 is "x&y=z".
                int valueStart = ("&" + originalQuery).indexOf("&value=" + splitKey);
                if (valueStart >= 0) {
                    String splitValue = originalQuery.substring(valueStart + "value=".length());
                    bundle.putString("WEB_VALUE", splitValue);
                }
            }
        }

        // Set for every route to MainActivity, with or without a deep link.
        bundle.putBoolean("IS_RUN_IN_BACKGROUND", true);

        return bundle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
