/*
 * A dimmed dialog plays two GIFs in turn in one ImageView through Glide with caching turned off.
 * onCreate starts the first GIF and, at the same moment, a 3700 ms timer; when that fires the
 * second GIF replaces the first, and once it is ready the description text changes and 1350 ms
 * later GifListener.gifPlayComplete runs. Both delayed steps are posted to one Handler, which
 * dismiss clears so no step runs after dismissal. The constructor casts the context to Activity,
 * and the static show factory passes a null listener, so that path never gets a completion call.
 */
package cn.com.zenvifen.ui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import cn.com.zenvifen.magicbox_general_ui.R;

import java.util.Objects;

/**
 * 自定义Dialog风格的ProgressBar4
 */
public class LoadingProgressDialog4 extends Dialog {
    /**
     * Filled by casting the constructor's context, so a non-Activity context throws
     * ClassCastException; it drives Glide and the isFinishing check.
     */
    private Activity mContext;
    private ImageView sdvLoading;
    private TextView tvDes;
    private RequestOptions options;

    private GifListener gifListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so both
     * delayed steps run on that thread.
     */
    private final Handler mHandler = new Handler();

    public interface GifListener {
        void gifPlayComplete();
    }

    public LoadingProgressDialog4(Context context, int themeResId, GifListener gifListener) {
        super(context, themeResId);
        mContext = (Activity) context;
        this.gifListener = gifListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading4);

        Window window = getWindow();
        // getWindow may return null; requireNonNull fails here with a NullPointerException instead
        // of later.
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Alpha 0.9 makes the whole dialog slightly see-through; dimAmount only takes effect with
        // the FLAG_DIM_BEHIND added next.
        params.alpha = 0.9f;
        params.dimAmount = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        sdvLoading = findViewById(R.id.sdv_pic);
        tvDes = findViewById(R.id.tv_loading_four_des);

        //设置不缓存图片
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
                .skipMemoryCache(true); //跳过内存缓存

        // The timer starts right after the first load, so 3700 ms counts from onCreate, not from
        // the end of the first GIF.
        loadFirstGif();

        delayLoadSecondGif();
    }

    //在3.7s之后进行第二个GIF的加载，并在1.35s之后通知播放完成
    private void delayLoadSecondGif() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the second load when the Activity is closing or the view was not found, so
                // the completion step is never scheduled then.
                if (mContext != null && !mContext.isFinishing() && sdvLoading != null) {
                    Glide.with(mContext).asGif().load(R.drawable.safety_noloop)
                            .apply(options)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    // Returning false keeps Glide's default failure handling;
                                    // since the 1350 ms step is posted only on success, a failed
                                    // second GIF means gifPlayComplete is never called.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (sdvLoading != null && tvDes != null){
                                        tvDes.setText(mContext.getResources().getString(R.string.gif_des_two));
                                        // The 1350 ms is counted from when the second GIF is
                                        // ready. Posting to mHandler runs it on the UI thread.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(gifListener!=null){
                                                    gifListener.gifPlayComplete();
                                                }
                                            }
                                        }, 1350);
                                    }
                                    // Returning false lets Glide put the GIF into the ImageView
                                    // itself.
                                    return false;
                                }
                            })
                            .into(sdvLoading);
                }
            }
        }, 3700);

    }

    //加载第一个GIF，播放完毕不进行任何处理
    private void loadFirstGif() {
        // Loading into the same ImageView later makes Glide cancel or replace this request when
        // the second GIF starts.
        if (mContext != null && sdvLoading != null) {
            Glide.with(mContext).asGif().load(R.drawable.connect)
                    .apply(options)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(sdvLoading);
        }
    }

    @Override
    public void dismiss() {
        // Removes every pending step on this Handler, including the 3700 ms load and the 1350 ms
        // completion if already posted.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    public static LoadingProgressDialog4 show(Context context, boolean cancelable, OnCancelListener cancelListener) {
        // The null listener here means dialogs made by this factory report no completion.
        LoadingProgressDialog4 dialog = new LoadingProgressDialog4(context, R.style.myDialog, null);
        dialog.setTitle("");
        dialog.setCancelable(cancelable);//是否允许退出
        if (cancelListener != null)
            dialog.setOnCancelListener(cancelListener);
        // The window exists right after construction, so its attributes can be set before show.
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.gravity = Gravity.CENTER;
        lp = dialog.getWindow().getAttributes();
        // onCreate runs inside dialog.show() and writes alpha 0.9 to these same attributes, so the
        // 0.1 is replaced before the window appears, while the CENTER gravity stays.
        lp.alpha = 0.1f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
