/*
 * Shows a support conversation as a chat, splitting each message by content (text or image) and by
 * author. A message whose author id equals authorId is drawn as the user's own, and any other
 * message as the other side's. Text bodies are reshaped HTML passed to Html.fromHtml. Image bodies
 * are scaled to fit a 260dp box and open a full-screen preview when tapped. Each message's flags
 * decide whether its date and time labels are shown.
 */
package com.jaldevex.android.client.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.httpclient.network.zendesk.model.MessageBaseBean;
import cn.com.zenvifen.httpclient.network.zendesk.model.MessageImageBean;
import cn.com.zenvifen.httpclient.network.zendesk.model.MessageTextBean;
import cn.com.zenvifen.ui.util.CommentUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.jaldevex.android.client.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessageDetailAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    /**
     * Compared with TextUtils.equals, so while this is null only messages whose author id is also
     * null count as the user's; setting it changes view types only for items bound afterwards.
     */
    private String authorId;
    private List<MessageBaseBean> list;
    /**
     * The 260dp limit in pixels, computed once at construction, for the longer side of a shown
     * image.
     */
    private int dp260;

    /**
     * These values are also the layout selectors in onCreateViewHolder; any other value, including
     * the -1 from getItemViewType, gets the empty layout.
     */
    private static final int TYPE_USER_TEXT = 0;
    private static final int TYPE_USER_IMAGE = 1;
    private static final int TYPE_SERVER_TEXT = 2;
    private static final int TYPE_SERVER_IMAGE = 3;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public MessageDetailAdapter(Activity activity, List<MessageBaseBean> list) {
        mContext = activity;
        this.list = list;
        dp260 = ScreenUtils.dp2px(activity, 260.0F);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == TYPE_USER_TEXT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_detail_text_user, viewGroup, false);
        } else if (i == TYPE_SERVER_TEXT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_detail_text_server, viewGroup, false);
        } else if (i == TYPE_USER_IMAGE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_detail_image_user, viewGroup, false);
        } else if (i == TYPE_SERVER_IMAGE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_detail_image_server, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_detail_empty, viewGroup, false);
        }

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough because
        // binding looks views up by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each branch checks both the found view's class and the bean's class before casting, so a
        // mismatch binds nothing instead of throwing.
        if (getItemViewType(position) == TYPE_USER_TEXT) {
            View body = viewHolder.itemView.findViewById(R.id.tv_user_body);
            if (body instanceof TextView) {
                TextView tvBody = (TextView) body;
                if (list.get(position) instanceof MessageTextBean) {
                    tvBody.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接文字可点击
                    // The user's HTML has its paragraph tags turned into body blocks ending in a
                    // line break before Html.fromHtml renders it.
                    tvBody.setText(Html.fromHtml(replaceHtmlPLabel(((MessageTextBean) list.get(position)).getMessageHtml())));
                    setDateText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowDate());
                    setMomentText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowMoment());
                }
            }
        } else if (getItemViewType(position) == TYPE_SERVER_TEXT) {
            View body = viewHolder.itemView.findViewById(R.id.tv_server_body);
            if (body instanceof TextView) {
                TextView tvBody = (TextView) body;
                if (list.get(position) instanceof MessageTextBean) {
                    tvBody.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接文字可点击
                    // Messages with author id "-1" are shown as their plain text; all others go
                    // through the HTML path.
                    if (TextUtils.equals("-1", list.get(position).getAuthorId())) {
                        tvBody.setText(((MessageTextBean) list.get(position)).getMessage());
                    } else {
                        tvBody.setText(Html.fromHtml(replaceHtmlPDivLabel(((MessageTextBean) list.get(position)).getMessageHtml())));
                    }
                    setDateText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowDate());
                    setMomentText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowMoment());
                }
            }
        } else if (getItemViewType(position) == TYPE_USER_IMAGE) {
            View ivBody = viewHolder.itemView.findViewById(R.id.iv_user_body);
            if (ivBody instanceof SimpleDraweeView) {
                if (list.get(position) instanceof MessageImageBean) {
                    String imageUrl = ((MessageImageBean) list.get(position)).getImageUrl();
                    int width = ((MessageImageBean) list.get(position)).getWidth();
                    int height = ((MessageImageBean) list.get(position)).getHeight();
                    // The stored default size is restored first, because a recycled view still
                    // carries the size set for an earlier image.
                    resetLayoutSize(ivBody);
                    // With 260dp as 780px, a 1200x600 image (ratio 2) becomes 780x390. A 500x1000
                    // image (ratio 0.5) becomes 390x780 because its height is over the limit. An
                    // image within the limit keeps its raw pixel size. A ratio of exactly 1 takes
                    // the height branch, and a zero width or height keeps the layout's default
                    // size.
                    if (width != 0 && height != 0) {
                        ViewGroup.LayoutParams layoutParams = ivBody.getLayoutParams();
                        float ratio = (float) width / (float) height;
                        if (ratio > 1) {
                            if (width > dp260) {
                                layoutParams.width = dp260;
                                layoutParams.height = (int) ((float) height / (float) width * dp260);
                            } else {
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        } else {
                            if (height > dp260) {
                                layoutParams.height = dp260;
                                layoutParams.width = (int) (ratio * dp260);
                            } else {
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        }
                        ivBody.setLayoutParams(layoutParams);
                    }

                    FrescoHelper.loadUrl((SimpleDraweeView) ivBody, imageUrl);

                    // The preview gets a one-item list holding this image's URL and opens it at
                    // index 0.
                    ivBody.setOnClickListener(v -> {
                        List<LocalMedia> selectList = new ArrayList<>();
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(imageUrl);
                        selectList.add(localMedia);
                        PictureSelector.create(mContext).themeStyle(R.style.picture_default_style).openExternalPreview(0, selectList);
                    });
                    setDateText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowDate());
                    setMomentText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowMoment());
                }
            }
        } else if (getItemViewType(position) == TYPE_SERVER_IMAGE) {
            // Sized, loaded and previewed the same way as the user image above, but found under
            // the server view id.
            View ivBody = viewHolder.itemView.findViewById(R.id.iv_server_body);
            if (ivBody instanceof SimpleDraweeView) {
                if (list.get(position) instanceof MessageImageBean) {
                    String imageUrl = ((MessageImageBean) list.get(position)).getImageUrl();
                    int width = ((MessageImageBean) list.get(position)).getWidth();
                    int height = ((MessageImageBean) list.get(position)).getHeight();
                    resetLayoutSize(ivBody);
                    if (width != 0 && height != 0) {
                        ViewGroup.LayoutParams layoutParams = ivBody.getLayoutParams();
                        float ratio = (float) width / (float) height;
                        if (ratio > 1) {
                            if (width > dp260) {
                                layoutParams.width = dp260;
                                layoutParams.height = (int) ((float) height / (float) width * dp260);
                            } else {
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        } else {
                            if (height > dp260) {
                                layoutParams.height = dp260;
                                layoutParams.width = (int) (ratio * dp260);
                            } else {
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        }
                        ivBody.setLayoutParams(layoutParams);
                    }

                    FrescoHelper.loadUrl((SimpleDraweeView) ivBody, imageUrl);

                    ivBody.setOnClickListener(v -> {
                        List<LocalMedia> selectList = new ArrayList<>();
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(imageUrl);
                        selectList.add(localMedia);
                        PictureSelector.create(mContext).themeStyle(R.style.picture_default_style).openExternalPreview(0, selectList);
                    });
                    setDateText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowDate());
                    setMomentText(viewHolder.itemView, list.get(position).getMessageTime(), list.get(position).isNeedShowMoment());
                }
            }
        }
    }

    /**
     * Records the layout's own size on the view the first time, and puts it back on each bind.
     */
    private void resetLayoutSize(View view) {
        // The tag key is the view's id, a resource id as setTag(int, Object) requires; the saved
        // values may be the negative MATCH_PARENT or WRAP_CONTENT constants from the layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int[] size = (int[]) view.getTag(view.getId());
        if (size == null) {
            size = new int[]{layoutParams.width, layoutParams.height};
            view.setTag(view.getId(), size);
        }
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        view.setLayoutParams(layoutParams);
    }

    /**
     * Every opening tag matched by <p.*?> becomes <body> and every </p> becomes </br></body>, so
     * "<p>Hi</p><p>Ok</p>" becomes "<body>Hi</br></body><body>Ok</br></body>".
     */
    private String replaceHtmlPLabel(String content) {
        String result = content;
        result = result.replaceAll("<p.*?>", "<body>");
        result = result.replaceAll("</p>", "</br></body>");
        return result;
    }

    /**
     * Only a string ending in </p> or <br></div> is changed: the ending is cut and replaced by
     * </body>, and the first opening p or div tag becomes <body>. For example "<p class=x>Hi</p>"
     * becomes "<body>Hi</body>" and "<div>Hi<br></div>" becomes "<body>Hi</body>". Other text is
     * unchanged, and null or empty returns "".
     */
    private String replaceHtmlPDivLabel(String content) {
        String result = content;
        if (!TextUtils.isEmpty(result)) {
            if (result.endsWith("</p>")) {
                result = result.substring(0, result.length() - 4) + "</body>";
                result = result.replaceFirst("<p.*?>", "<body>");
            } else if (result.endsWith("<br></div>")) {
                result = result.substring(0, result.length() - 10) + "</body>";
                result = result.replaceFirst("<div.*?>", "<body>");
            }
            return result;
        }
        return "";
    }

    private void setMomentText(View itemView, long timestamp, boolean showMoment) {
        TextView tvMoment = itemView.findViewById(R.id.tv_moment);
        if (showMoment) {
            tvMoment.setVisibility(View.VISIBLE);
            // The formatter is shared and static, so its zone is set before each use to show the
            // time in the device's current default zone.
            TimeUtil.mhhmmFormat.setTimeZone(TimeZone.getDefault());
            tvMoment.setText(TimeUtil.mhhmmFormat.format(new Date(timestamp)));
        } else {
            tvMoment.setVisibility(View.GONE);

        }
    }

    private void setDateText(View itemView, long timestamp, boolean showDate) {
        TextView tvDate = itemView.findViewById(R.id.tv_date);
        if (showDate) {
            tvDate.setVisibility(View.VISIBLE);
            // Unlike the list screen, which parses a string, this passes the raw millisecond
            // timestamp to getFeedbackTime.
            tvDate.setText(CommentUtil.getFeedbackTime(timestamp, mContext));
        } else {
            tvDate.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is decided by the bean class first, then by author. Any other bean class returns
        // -1, gets the empty layout and binds nothing.
        if (list.get(position) instanceof MessageImageBean) {
            if (TextUtils.equals(authorId, list.get(position).getAuthorId())) {
                return TYPE_USER_IMAGE;
            } else {
                return TYPE_SERVER_IMAGE;
            }
        } else if (list.get(position) instanceof MessageTextBean) {
            if (TextUtils.equals(authorId, list.get(position).getAuthorId())) {
                return TYPE_USER_TEXT;
            } else {
                return TYPE_SERVER_TEXT;
            }
        }
        return -1;
    }
}
