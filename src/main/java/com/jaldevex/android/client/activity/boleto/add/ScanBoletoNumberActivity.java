/*
 * Runs a camera barcode scanner for boletos and sends a decoded 44-character code for parsing.
 * onResume builds a CameraManager and the viewfinder, then opens the camera either at once or when
 * surfaceCreated reports the preview surface; hasSurface tracks which case applies. Opening the
 * camera creates a CaptureActivityHandler, which delivers results to handleDecode. onPause stops
 * that handler and closes the camera. Parse results come back through the listener callbacks:
 * success opens ImproveBoletoInformationActivity, and failures restart the preview through a
 * handler message. onCreate also sends a red-point request and subscribes to RxBus so the screen
 * closes on IMPORT_BOLETO_SUCCESS. onDestroy releases that subscription and both presenters.
 */
package com.jaldevex.android.client.activity.boleto.add;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.sign.zxing.AmbientLightManager;
import com.sign.zxing.BeepManager;
import com.sign.zxing.IntentSource;
import com.sign.zxing.ViewfinderView;
import com.sign.zxing.camera.CameraManager;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.ImproveBoletoInformationActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.ParseBoletoInfoListener;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.ParseBoletoInfoPresenter;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.zxing.CaptureActivityHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import rx.Subscription;

/**
 * This activity opens the camera to scan a boleto barcode. It draws a viewfinder
 * to help the user place the barcode correctly and sends a scanned 44-digit code
 * to be parsed.
 *
 */
public final class ScanBoletoNumberActivity extends MutualBaseActivity implements SurfaceHolder.Callback,
    ParseBoletoInfoListener, View.OnClickListener, SetRedpointListener {

    private static final String TAG = ScanBoletoNumberActivity.class.getSimpleName();

    private CameraManager cameraManager;
    /**
     * Non-null only while the camera is running. initCamera sets it, and onResume and onPause
     * clear it, so restartPreviewAfterDelay does nothing while it is null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume and onPause read it to
     * decide whether to open the camera at once or wait for the callback.
     */
    private boolean hasSurface;
    private IntentSource source;
    private String characterSet;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    private TextView statusView;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public static void openActivity(Context context, Bundle bundle) {

        Intent intent = new Intent(context, ScanBoletoNumberActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the display awake while the camera preview is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_scan_boleto_number);
        // Starts as false, so the first onResume registers the surface callback instead of opening
        // the camera directly.
        hasSurface = false;
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        // Both presenters are created once per activity instance and released in onDestroy, not in
        // onPause.
        setRedpointPresenter = new SetRedpointPresenter(ScanBoletoNumberActivity.this,
            Injection.provideUserRepository(ScanBoletoNumberActivity.this), ScanBoletoNumberActivity.this);
        parseBoletoInfoPresenter = new ParseBoletoInfoPresenter(this,
            Injection.provideUserRepository(this), this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_input).setOnClickListener(this);
        // Both this screen and the typed-input screen listen for the same event, so a finished
        // import closes both.
        subscription = RxBusUtil.getDefault().toObservable(Event.class)
            .subscribe(event -> {
                if (event.getFlag() == CommonConstant.RequestCode.IMPORT_BOLETO_SUCCESS) {
                    finish();
                }
            });

        // Sent once for each creation of the activity. setRedpointSuccess is empty, so the
        // response is not used.
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "30";
        setRedpointRequest.display = "0";
        setRedpointPresenter.setRedpoint(setRedpointRequest);

        BuriedPointManager.getInstance(this).buriedPoint("p_scanboleto");
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        } else if (v.getId() == R.id.btn_input) {
            BuriedPointManager.getInstance(this).buriedPoint("scan_2type");

            Bundle bundle = new Bundle();
            // The typed-input screen opens on top of this one without finishing it.
            InputBoletoNumberActivity.openActivity(ScanBoletoNumberActivity.this, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on every resume because onPause closes the driver. The
        // viewfinder is given this same instance.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        statusView = findViewById(R.id.status_view);

        // Cleared so initCamera builds a new handler for the newly opened camera.
        handler = null;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // statusView and viewfinderView must already be looked up above, because resetStatusView
        // uses both.
        resetStatusView();

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        // The decode settings are reset on each resume. The null formats and character set are
        // what gets passed into CaptureActivityHandler.
        source = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;

        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the camera driver is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // If no surface was created, the pending callback is removed, so a late surfaceCreated
        // can't open the camera after the pause. onResume adds the callback again.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Handles physical keyboard input.
     *
     * @param keyCode The code of the pressed key
     * @param event   The corresponding event
     * @return {@code true} if the event was handled, or {@code false}
     * otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The focus and camera keys are consumed here. Back finishes with RESULT_CANCELED only
        // when the source is NATIVE_APP_INTENT; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (source == IntentSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here. If no surface was recorded yet, initCamera then
        // throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The guard stops a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of using a destroyed one.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A barcode has been found, so give an indication of success and send a
     * 44-digit code to be parsed; otherwise restart the preview.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A null bitmap means the result did not come from the live camera frame, so there is no
        // beep or vibration.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
        }

        // Only texts of exactly 44 characters are parsed. A 43- or 47-character result restarts
        // the preview at once, and the user sees no message.
        if (TextUtils.isEmpty(rawResult.getText()) || rawResult.getText().length() != 44) {
            restartPreviewAfterDelay(0L);
        } else {
            ParseBoletoInfoRequest parseBoletoInfoRequest = new ParseBoletoInfoRequest();
            parseBoletoInfoRequest.code = rawResult.getText();
            // No loading indicator is shown for a scan, although the failure callbacks still call
            // hideLoadingProgress.
            parseBoletoInfoRequest.type = "0";
            parseBoletoInfoPresenter.parseBoletoInfo(parseBoletoInfoRequest);
        }
    }

    private ParseBoletoInfoPresenter parseBoletoInfoPresenter;
    private SetRedpointPresenter setRedpointPresenter;

    @Override public void setRedpointSuccess(String pageId, SetRedpointResponse setRedpointResponse) {

    }

    @Override public void parseBoletoInfoSuccess(ParseBoletoInfoResponse parseBoletoInfoResponse) {
        // After a successful parse the preview is not restarted. With null data the preview is
        // restarted so the user can scan again.
        if (parseBoletoInfoResponse != null && parseBoletoInfoResponse.getData() != null) {
            // Unlike the typed-input screen, a successful parse here does not hide the loading
            // indicator.
            BuriedPointManager.getInstance(this).buriedPoint("scan_success");
            Bundle bundle = new Bundle();
            SaveBoletoInfoRequest saveBoletoInfoRequest = new SaveBoletoInfoRequest();
            saveBoletoInfoRequest.digitableLine = parseBoletoInfoResponse.getData().getDigitableLine();
            saveBoletoInfoRequest.barcode = parseBoletoInfoResponse.getData().getBarcode();
            // sourceType "0" marks a scanned boleto in the request, matching the type "0" sent for
            // parsing.
            saveBoletoInfoRequest.sourceType = "0";
            saveBoletoInfoRequest.boletoRemark = parseBoletoInfoResponse.getData().getBoletoRemark();
            saveBoletoInfoRequest.modifyType = parseBoletoInfoResponse.getData().getModifyType();
            saveBoletoInfoRequest.expirationDate = String.valueOf(parseBoletoInfoResponse.getData().getExpirationDate());
            saveBoletoInfoRequest.currencyAmount = parseBoletoInfoResponse.getData().getCurrencyAmount();
            bundle.putSerializable("IMPROVE_BOLETO_INFORMATION_REQUEST", saveBoletoInfoRequest);

            ImproveBoletoInformationActivity.openActivity(ScanBoletoNumberActivity.this, bundle);
        } else {
            hideLoadingProgress();
            restartPreviewAfterDelay(0L);
        }
    }

    /**
     * The preview restarts right away and the server's message is shown as a toast, so the user
     * can scan another code.
     */
    @Override public void codeInvalid(String msg) {
        hideLoadingProgress();
        restartPreviewAfterDelay(0L);
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
    }

    /**
     * A null holder throws. If the camera is already open, the method returns so a late callback
     * can't open it again.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // A handler left over from earlier is reused rather than replaced.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            if (!TextUtils.isEmpty(ioe.getMessage()))
                DTLog.showMessageShort(this, ioe.getMessage());
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            if (!TextUtils.isEmpty(e.getMessage()))
                DTLog.showMessageShort(this, e.getMessage());
        }
    }

    /**
     * Every caller here passes 0, so the restart message is queued with no delay. The status text
     * is reset whether or not a handler exists.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    /**
     * Shows the scanning instructions again and makes sure the viewfinder is visible after a
     * failed or rejected scan.
     */
    private void resetStatusView() {
        statusView.setText(R.string.scan_boleto_introduce);
        statusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override public void basicFailure(String msg) {
        hideLoadingProgress();
        restartPreviewAfterDelay(0L);
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
    }

    /**
     * Unlike the other failures, the preview is not restarted. The user is sent to the guide
     * screen and the stored user info is cleared.
     */
    @Override public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg))
            DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(ScanBoletoNumberActivity.this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    private Subscription subscription;

    @Override
    protected void onDestroy() {
        // The camera is released in onPause, so only the subscription and presenters are cleaned up
        // here.
        super.onDestroy();

        subscription.unsubscribe();
        parseBoletoInfoPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
    }
}
