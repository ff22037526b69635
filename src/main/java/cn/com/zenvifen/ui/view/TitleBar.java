/*
 * A custom horizontal title bar that inflates its own layout, then reads XML attributes to decide
 * which of its back button, left image slot, title text and right image slot are visible. The
 * constructor order matters: initView must look up the child views before initAttrs configures
 * them and before initListener registers this view as the click handler. Every click on those
 * areas goes through onClick, which dispatches by view id to whichever of four optional callback
 * interfaces the caller set. Public setters can load images through Fresco and reveal slots after
 * construction.
 */
package cn.com.zenvifen.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.magicbox_general_ui.R;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class TitleBar extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView ivBack;
    private SimpleDraweeView ivLeft;
    private TextView tvTitle;
    private ImageView ivRightRedPoint;
    private ImageView ivLeftRedPoint;
    private SimpleDraweeView ivRight;
    private String mTitle;
    private BackClickListener mBackClickListener;
    private LeftClickListener mLeftClickListener;
    private TitleClickListener mTitleClickListener;
    /**
     * Already set by initAttrs when rightImageUser is true; calling setRightClickListener later
     * replaces that default.
     */
    private RightClickListener mRightClickListener;
    private RelativeLayout rlRight;
    private RelativeLayout rlLeft;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here with a null attrs or a zero style.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initAttrs(attrs);
        initListener();
    }

    public ImageView getRightRedPointView() {
        return ivRightRedPoint;
    }
    public ImageView getLeftRedPointView() {
        return ivLeftRedPoint;
    }

    /**
     * A null or empty title is ignored, so the current text stays; this setter cannot clear the
     * title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.mTitle = title;
            tvTitle.setText(title);
        }
    }

    /**
     * The title's left margin is 8dp beside a visible back arrow and 15dp without one;
     * setLayoutParams is called again so the changed margin is applied to the layout.
     */
    public void showBack(boolean showBack) {
        LayoutParams layoutParams1 = (LayoutParams) tvTitle.getLayoutParams();
        if (showBack) {
            ivBack.setVisibility(View.VISIBLE);
            layoutParams1.setMargins(ScreenUtils.dp2px(mContext, 8.0F), 0, 0, 0);
        } else {
            ivBack.setVisibility(View.GONE);
            layoutParams1.setMargins(ScreenUtils.dp2px(mContext, 15.0F), 0, 0, 0);
        }
        tvTitle.setLayoutParams(layoutParams1);
    }

    public TextView getTitleTextView() {
        return tvTitle;
    }

    public ImageView getLeftImageView() {
        return ivLeft;
    }

    public ImageView getRightImageView() {
        return ivRight;
    }

    /**
     * A null or empty URL leaves the left slot as it was rather than hiding it.
     */
    public void setLeftImageUrl(String leftImageUrl) {
        if (!TextUtils.isEmpty(leftImageUrl)) {
            rlLeft.setVisibility(VISIBLE);
            FrescoHelper.loadUrl(ivLeft, leftImageUrl);
        }
    }


    /**
     * -1 means no resource, matching the default that initAttrs passes to getResourceId.
     */
    public void setLeftImageRes(int leftImageRes) {
        if (leftImageRes != -1) {
            rlLeft.setVisibility(VISIBLE);
            FrescoHelper.loadResPic(mContext,ivLeft, leftImageRes);
        }
    }

    public void setRightImageUrl(String rightImageUrl) {
        if (!TextUtils.isEmpty(rightImageUrl)) {
            rlRight.setVisibility(VISIBLE);
            FrescoHelper.loadUrl(ivRight, rightImageUrl);
        }
    }

    public void setRightImageRes(int rightImageRes) {
        if (rightImageRes != -1) {
            rlRight.setVisibility(VISIBLE);
            FrescoHelper.loadResPic(mContext,ivRight, rightImageRes);
        }
    }

    /**
     * This only has an effect if the drawee hierarchy already has RoundingParams; when it has
     * none, nothing changes. Writing the params back makes the hierarchy apply the new circle
     * setting.
     */
    public void setRightImageRound(boolean isRound) {
        RoundingParams r = (ivRight).getHierarchy().getRoundingParams();
        if (r != null) {
            r.setRoundAsCircle(isRound);
            ivRight.getHierarchy().setRoundingParams(r);
        }
    }


    /**
     * The whole right container is hidden, so its click area is gone as well.
     */
    public void hideRightImage() {
        rlRight.setVisibility(GONE);
    }

    public void setLeftImageRound(boolean isRound) {
        RoundingParams r = (ivLeft).getHierarchy().getRoundingParams();
        if (r != null) {
            r.setRoundAsCircle(isRound);
            ivLeft.getHierarchy().setRoundingParams(r);
        }
    }

    //解析属性
    private void initAttrs(AttributeSet attrs) {
        // The TypedArray is recycled right after the raw values are copied into locals, so all
        // later steps use only those locals.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitle = typedArray.getString(R.styleable.TitleBar_title);
        boolean showBack = typedArray.getBoolean(R.styleable.TitleBar_showBack, false);
        boolean showLeft = typedArray.getBoolean(R.styleable.TitleBar_showLeft, false);
        boolean showRight = typedArray.getBoolean(R.styleable.TitleBar_showRight, false);
        boolean rightImageUser = typedArray.getBoolean(R.styleable.TitleBar_rightImageUser, false);
        int rightImage = typedArray.getResourceId(R.styleable.TitleBar_rightImage, -1);

        typedArray.recycle();
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        ivBack.setVisibility(showBack ? View.VISIBLE : View.GONE);

        rlLeft.setVisibility(showLeft?View.VISIBLE:View.GONE);

        // The 15dp margin is set only when neither the back arrow nor the left slot is shown;
        // otherwise the margin from the layout file stays.
        if (!showBack && !showLeft) {
            LayoutParams layoutParams1 = (LayoutParams) tvTitle.getLayoutParams();
            layoutParams1.setMargins(ScreenUtils.dp2px(mContext, 15.0F), 0, 0, 0);
            tvTitle.setLayoutParams(layoutParams1);
        }
        // rightImageUser wins over showRight: the right slot shows the icon stored in
        // UserLocalData and gets a default listener that posts a JUMP_TO_ACCOUNT event on the
        // RxBus.
        if (rightImageUser) {
            rlRight.setVisibility(View.VISIBLE);

            String head = UserLocalData.getInstance(mContext).getIcon();
            FrescoHelper.loadUrl(ivRight, head);
            mRightClickListener = new RightClickListener() {
                @Override
                public void onRightClick() {
                    RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_ACCOUNT));
                }
            };
        } else if (showRight) {
            rlRight.setVisibility(View.VISIBLE);
            // With showRight set but no rightImage, the slot is made visible but no image is
            // loaded.
            if (rightImage != -1) {
                FrescoHelper.loadResPic(mContext,ivRight, rightImage);
            }
        } else {
            rlRight.setVisibility(View.GONE);
        }

    }

    //初始化视图
    private void initView() {
        // Passing this with attachToRoot true makes the inflated views children of this
        // LinearLayout, so findViewById below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar, this, true);

        // Bottom padding of 5dp, converted to pixels for the device density.
        setPadding(0, 0, 0, ScreenUtils.dp2px(mContext, 5.0F));
        setBackgroundResource(R.color.white);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivBack = findViewById(R.id.iv_back);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        tvTitle = findViewById(R.id.tv_title);
        ivRightRedPoint = findViewById(R.id.iv_right_red_point);
        ivLeftRedPoint = findViewById(R.id.iv_left_red_point);

        rlRight = findViewById(R.id.rl_right);
        rlLeft = findViewById(R.id.rl_left);
    }

    //初始化监听器
    private void initListener() {
        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        // The listeners go on the left and right containers rather than on their images, so a tap
        // anywhere in a slot is handled as a slot click.
        rlRight.setOnClickListener(this);
        rlLeft.setOnClickListener(this);
    }


    /**
     * Each branch first checks its listener for null, so a click on an area with no callback set
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            if (mBackClickListener != null) {
                mBackClickListener.onBackClick();
            }
        } else if (view.getId() == R.id.tv_title) {
            if (mTitleClickListener != null) {
                mTitleClickListener.onTitleClick();
            }
        } else if (view.getId() == R.id.rl_left) {
            if (mLeftClickListener != null) {
                mLeftClickListener.onLeftClick();
            }
        } else if (view.getId() == R.id.rl_right) {
            if (mRightClickListener != null) {
                mRightClickListener.onRightClick();
            }
        }
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public void setLeftClickListener(LeftClickListener leftClickListener) {
        mLeftClickListener = leftClickListener;
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        mTitleClickListener = titleClickListener;
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        mRightClickListener = rightClickListener;
    }

    /**
     * The four callback interfaces each have one no-argument method, one per clickable area, so a
     * caller can handle each area separately.
     */
    public interface BackClickListener {
        void onBackClick();
    }

    public interface LeftClickListener {
        void onLeftClick();
    }

    public interface RightClickListener {
        void onRightClick();
    }

    public interface TitleClickListener {
        void onTitleClick();
    }
}
