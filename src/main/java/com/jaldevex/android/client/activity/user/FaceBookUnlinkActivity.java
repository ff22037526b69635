/*
 * Shows the linked Facebook or Google account of the current user and lets them unlink it. The int
 * FACEBOOK_GOOGLE_FLAG from the launch bundle picks the provider. initVariables reads it before
 * initView and getUserInfoSuccess branch on it: 0 selects the Facebook texts and dialog, and any
 * other value selects the Google ones. Loading the user info fills the avatar and name. The unlink
 * button opens a confirm dialog whose yes path sends an UnBindFacebookRequest through
 * UnbindFaceBookPresenter, and a successful reply closes the screen after two seconds.
 */
package com.jaldevex.android.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.UnBindFacebookRequest;
import cn.com.zenvifen.httpclient.network.model.UnbindFacebookResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.UnlinkFacebookDialog;
import cn.com.zenvifen.ui.ui.UnlinkGoogleDialog;
import cn.com.zenvifen.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.UnbindFacebookListener;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;
import com.jaldevex.android.client.presenter.UnbindFaceBookPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class FaceBookUnlinkActivity extends MutualBaseActivity implements UnlinkFacebookDialog.OnYesListener, UnlinkFacebookDialog.OnNoListener, UnbindFacebookListener, GetUserInfoListener {


  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.sdv_unlink_user)
  SimpleDraweeView sdvUnlinkUser;
  @BindView(R.id.tv_unlink_name)
  TextView tvUnlinkName;
  @BindView(R.id.tv_unlink_account)
  TextView tvUnlinkAccount;
  @BindView(R.id.btn_unlink)
  Button btnUnlink;
  private Unbinder unbinder;

  private UnlinkFacebookDialog unlinkFacebookDialog;

  private UnlinkGoogleDialog unlinkGoogleDialog;


  private UnbindFaceBookPresenter unbindFaceBookPresenter;

  /**
   * Provider selector copied from the launch bundle. Titles and dialogs treat every value other
   * than 0 as Google, but the request type and the profile fields are set only for 0 or 1.
   */
  private int fromFaceOrGoogleFlag;

  private GetUserInfoPresenter getUserInfoPresenter;

  /**
   * Wraps the caller's bundle under the extra key "bundle". That bundle must hold
   * FACEBOOK_GOOGLE_FLAG, because initVariables reads it from there without a null check.
   */
  public static void openActivity(Context activity, Bundle bundle) {
    Intent intent = new Intent(activity, FaceBookUnlinkActivity.class);
    intent.putExtra("bundle", bundle);
    activity.startActivity(intent);
  }

  @Override
  protected void initVariables() {
    super.initVariables();

    Bundle bundle = getIntent().getBundleExtra("bundle");
    fromFaceOrGoogleFlag = bundle.getInt("FACEBOOK_GOOGLE_FLAG");

    // Both presenters get this activity as the listener, so their results come back through
    // unBindFacebookSuccess, getUserInfoSuccess, basicFailure and tokenUnUsed below.
    unbindFaceBookPresenter = new UnbindFaceBookPresenter(this, Injection.provideUserRepository(this), this);
    getUserInfoPresenter = new GetUserInfoPresenter(this, Injection.provideUserRepository(this), this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    setContentView(R.layout.activity_unlink_facebook);
    unbinder = ButterKnife.bind(this);

    // Views are bound just above, and this branch needs them bound; fromFaceOrGoogleFlag must
    // already be set by initVariables.
    if (fromFaceOrGoogleFlag == 0) {
      titleBar.setTitle(getResources().getString(R.string.Facebook));
      tvUnlinkAccount.setText(getResources().getString(R.string.UnlinkFacebookSure));
      btnUnlink.setText(getResources().getString(R.string.UnlinkFacebook));
      BuriedPointManager.getInstance(this).buriedPoint("p_fbLink");
    } else {
      titleBar.setTitle(getResources().getString(R.string.Google));
      tvUnlinkAccount.setText(getResources().getString(R.string.UnlinkGoogleSure));
      btnUnlink.setText(getResources().getString(R.string.UnlinkGoogle));
      BuriedPointManager.getInstance(this).buriedPoint("p_googleLink");
    }

    unlinkFacebookDialog = new UnlinkFacebookDialog(this, R.style.myDialog, this, this);

    // Yes dismisses the dialog, builds the request with a type matching the flag, starts the
    // unbind and shows the progress indicator, which unBindFacebookSuccess or basicFailure hides
    // later.
    unlinkGoogleDialog = new UnlinkGoogleDialog(this, R.style.myDialog, () -> {
      unlinkGoogleDialog.dismiss();

      UnBindFacebookRequest unBindFacebookRequest = new UnBindFacebookRequest();
      if (fromFaceOrGoogleFlag == 0) {
        unBindFacebookRequest.type = 0;
        BuriedPointManager.getInstance(FaceBookUnlinkActivity.this).buriedPoint("unlink_confirm");
      } else if (fromFaceOrGoogleFlag == 1) {
        unBindFacebookRequest.type = 1;
        BuriedPointManager.getInstance(FaceBookUnlinkActivity.this).buriedPoint("unlink_confirm");

      }
      unbindFaceBookPresenter.unBindFacebook(unBindFacebookRequest);
      showLoadingProgress();

    }, () -> {
      unlinkGoogleDialog.dismiss();
      BuriedPointManager.getInstance(FaceBookUnlinkActivity.this).buriedPoint("unlink_cancel");

    });

    titleBar.setBackClickListener(() -> {
      finish();
    });
    // 去掉默认的头像显示
    FrescoHelper.loadUrl(sdvUnlinkUser, "");
  }

  @Override
  protected void loadData() {
    super.loadData();
    // The profile reply arrives in getUserInfoSuccess, which fills the avatar and nickname for the
    // chosen provider.
    getUserInfoPresenter.getUser();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


  }

  @OnClick(R.id.btn_unlink)
  public void onViewClicked() {

    // Only opens the matching confirm dialog; no request is sent until the user picks yes.
    if (fromFaceOrGoogleFlag == 0) {
      unlinkFacebookDialog.show();
      BuriedPointManager.getInstance(this).buriedPoint("fb_unlink");

    } else {
      unlinkGoogleDialog.show();
      BuriedPointManager.getInstance(this).buriedPoint("google_unlink");

    }


  }


  @Override
  public void onYes() {
    BuriedPointManager.getInstance(this).buriedPoint("unlink_confirm");

    unlinkFacebookDialog.dismiss();

    // Same request as the Google dialog's yes action: type 0 for Facebook and 1 for Google. The
    // loading indicator then stays up until a success or failure callback.
    UnBindFacebookRequest unBindFacebookRequest = new UnBindFacebookRequest();
    if (fromFaceOrGoogleFlag == 0) {
      unBindFacebookRequest.type = 0;

    } else if (fromFaceOrGoogleFlag == 1) {
      unBindFacebookRequest.type = 1;

    }
    unbindFaceBookPresenter.unBindFacebook(unBindFacebookRequest);
    showLoadingProgress();
  }

  @Override
  public void onNo() {
    unlinkFacebookDialog.dismiss();
    BuriedPointManager.getInstance(FaceBookUnlinkActivity.this).buriedPoint("unlink_cancel");

  }

  @Override
  public void unBindFacebookSuccess(UnbindFacebookResponse unbindFacebookResponse) {
    // Keeps the loading indicator up for 2000 ms before hiding it and closing the screen.
    new Handler().postDelayed(() -> {
      hideLoadingProgress();

      finish();
    }, 2000);

  }

  @Override
  public void basicFailure(String data) {
    // Shows the failure text as a short message and hides the indicator, so the user can retry
    // from this screen.
    DTLog.showMessageShort(this, data);
    hideLoadingProgress();
  }

  @Override
  public void getUserInfoSuccess(GetUserInfoResponse getUserInfoResponse) {
    GetUserInfoResponse.DataBean dataBean = getUserInfoResponse.getData();


    String google = dataBean.getGoogleNickname();
    String fb = dataBean.getFacebookNickname();


    if (fromFaceOrGoogleFlag == 0) {
      String image = dataBean.getFacebookIcon();
      FrescoHelper.loadUrl(sdvUnlinkUser, image);

      // TextUtils.isEmpty is true for both null and "", so a null or empty nickname ends up as an
      // empty name.
      if (TextUtils.isEmpty(fb)) {
        tvUnlinkName.setText("");
      } else {
        tvUnlinkName.setText(fb);
      }
    } else if (fromFaceOrGoogleFlag == 1) {
      String image = dataBean.getGoogleIcon();
      FrescoHelper.loadUrl(sdvUnlinkUser, image);

      if (TextUtils.isEmpty(google)) {
        tvUnlinkName.setText("");
      } else {
        tvUnlinkName.setText(google);
      }
    }
  }

  @Override
  public void tokenUnUsed(String data) {

  }


}
