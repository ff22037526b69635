/*
 * Lists linked email accounts, each with its address, a logo chosen by email type and a delete
 * button that reports the row position. Valid accounts show their last update time and ignore row
 * taps; expired ones show a message with an underlined middle part and report row taps as a
 * re-import request.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.zenvifen.httpclient.network.model.ListUserEmailInfosResponse;

import com.jaldevex.android.client.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class EmailAuthAdapter extends BaseRecyclerAdapter<ListUserEmailInfosResponse.DataBean> {

    /**
     * Formats update times as hour:minute then day/month in the default zone.
     */
    private final SimpleDateFormat simpleDateFormat;

    private Context mContext;
    private EmailAuthListener emailAuthListener;

    public EmailAuthAdapter(Context context) {
        super(R.layout.item_email_auth);
        this.mContext = context;
        simpleDateFormat = new SimpleDateFormat("HH:mm dd/MM", new Locale("pt","BR"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
    }

    public void setEmailAuthListener(EmailAuthListener emailAuthListener) {
        this.emailAuthListener = emailAuthListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, @Nullable ListUserEmailInfosResponse.DataBean model, int position) {
        holder.text(R.id.tv_email_address, model.getEmail());

        // Type 0 gets the Gmail logo and any other type the Outlook logo.
        if (model.getEmailType()==0){
            holder.image(R.id.iv_email_logo, R.drawable.ic_logo_gmail);
        } else {
            holder.image(R.id.iv_email_logo, R.drawable.ic_logo_outlook);
        }

        holder.itemView.findViewById(R.id.iv_option).setOnClickListener(v -> {
            if (emailAuthListener != null) emailAuthListener.onDelete(position);
        });

        if (TextUtils.equals("1", model.getIsValid())) {
            holder.textColorId(R.id.tv_email_address, R.color.tv_color_12);
            holder.textColorId(R.id.tv_email_update_time, R.color.tv_color_12);
            // 有效
            if (model.getUTime() == 0L) {
                holder.text(R.id.tv_email_update_time, mContext.getString(R.string.last_update_time));
            } else {
                holder.text(R.id.tv_email_update_time, mContext.getString(R.string.last_update_time)+
                        ": "+simpleDateFormat.format(Long.valueOf(model.getUTime())));
            }
            // A listener set in the expired branch makes a recycled row clickable; this turns taps
            // off again for valid rows.
            holder.itemView.setClickable(false);
        } else { // 失效
            holder.textColorId(R.id.tv_email_address, R.color.tv_color_29);
            holder.textColorId(R.id.tv_email_update_time, R.color.background_tip);

            StringBuilder content = new StringBuilder();
            content.append(mContext.getString(R.string.email_expired_start)).append(" ");
            // The underline covers only the middle string: a 2 character start string gives
            // startPos 3 after the space, and a 3 character middle gives endPos 6.
            int startPos = content.length();
            int endPos = startPos + mContext.getString(R.string.email_expired_center).length();
            content.append(mContext.getString(R.string.email_expired_center)).append(" ")
                    .append(mContext.getString(R.string.email_expired_end));

            SpannableString ss = new SpannableString(content);
            // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            ss.setSpan(new UnderlineSpan(), startPos, endPos, 33);

            holder.text(R.id.tv_email_update_time, ss);

            holder.itemView.setOnClickListener(v -> {
                if (emailAuthListener != null) emailAuthListener.onReImport(position);
            });
        }
    }

    /**
     * Both methods get the position captured when the row was bound.
     */
    public interface EmailAuthListener {
        void onDelete(int pos);
        void onReImport(int pos);
    }
}
