/*
 * Shows boleto orders from one List<Object> that mixes date heading Strings with order beans,
 * typically built and interleaved by the caller and passed in through setList. The row kind is
 * chosen per element by its class. Order rows show the day of month, remark, amount in reais and
 * status label, are drawn with a rounded, semi-transparent outline, and report the order id when
 * tapped. Date rows show the String as it is.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.ListAllBoletoOrderResponse;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.jaldevex.android.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BoletoOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Strings become date headers and DataBean elements become order rows. setList stores the
     * given reference, and getList returns that same list.
     */
    private List<Object> mList = new ArrayList<>();
    private Context mContext;
    private SimpleDateFormat sdfText;
    /**
     * A single Calendar is reused across binds to extract each order's day of month.
     */
    private Calendar calendar;
    private BoletoOrderListListener boletoOrderListListener;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_DATE = 1;

    public BoletoOrderListAdapter(Context context, BoletoOrderListListener listener) {
        mContext = context;
        boletoOrderListListener = listener;
        calendar = Calendar.getInstance(TimeZone.getDefault());
        sdfText = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
    }

    public void setList(List<Object> list) {
        // A null list shows nothing, because getItemCount returns 0 for null.
        mList = list;
        notifyDataSetChanged();
    }

    public List<Object> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_DATE) {
            return new BoletoCardDateHolder(layoutInflater.inflate(R.layout.item_boleto_order_list_date, parent, false));
        }
        return new BoletoCardItemHolder(layoutInflater.inflate(R.layout.item_boleto_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class follows getItemViewType; the element checks skip binding when an
        // element's type does not fit its row.
        if (holder instanceof BoletoCardDateHolder) {
            if (mList.get(position) instanceof String) {
                TextView date = (TextView) holder.itemView;
                date.setText((String) mList.get(position));
            }
            // Date rows get no outline provider, so they draw no outline-based shadow.
            holder.itemView.setOutlineProvider(null);
        } else if (holder instanceof BoletoCardItemHolder) {
            if (mList.get(position) instanceof ListAllBoletoOrderResponse.DataBean) {
                ListAllBoletoOrderResponse.DataBean dataBean = (ListAllBoletoOrderResponse.DataBean) mList.get(position);
                TextView tv_date = holder.itemView.findViewById(R.id.tv_date);
                TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
                TextView tv_amount = holder.itemView.findViewById(R.id.tv_amount);
                TextView tv_status = holder.itemView.findViewById(R.id.tv_status);

                // orderCTime is read as epoch milliseconds. Only the day of month is shown,
                // without padding, so the 5th shows as "5".
                calendar.setTimeInMillis(dataBean.getOrderCTime());
                tv_date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                tv_name.setText(dataBean.getBoletoRemark());
                tv_amount.setText("R$ " + TelNumMatch.formatDoublePrice(dataBean.getBoletoAmount() / 100.0));
                // The listener is called without a null check, so the one given to the constructor
                // must not be null.
                holder.itemView.setOnClickListener(v -> boletoOrderListListener.onItemClick(dataBean.getId()));
                setStatusView(tv_status, dataBean.getOrderStatus());
                // A new provider is made on each bind; it rounds the corners by 10dp converted to
                // pixels and sets the outline alpha to 0.5.
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(
                                0,
                                0,
                                view.getWidth(),
                                view.getHeight(),
                                ScreenUtils.dp2px(mContext, 10F)
                        );
                        outline.setAlpha(0.5F);
                    }
                };
                holder.itemView.setOutlineProvider(viewOutlineProvider);
            }
        }
    }

    private void setStatusView(TextView view, int orderStatus) {
        // Status 1 shows as processing, 3 as paid, and 2, 4 or 5 as an error. Any other code
        // leaves the view's text and color as they were.
        if (orderStatus == 1) {
            view.setText(R.string.boleto_order_list_process);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.pager3));
        } else if (orderStatus == 3) {
            view.setText(R.string.Pago);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.theme3));
        } else if (orderStatus == 2 || orderStatus == 4 || orderStatus == 5) {
            view.setText(R.string.erro);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.background_tip));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an order bean, including each String, is treated as a date row.
        if (mList.get(position) instanceof ListAllBoletoOrderResponse.DataBean) {
            return TYPE_ITEM;
        } else {
            return TYPE_DATE;
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface BoletoOrderListListener {
        void onItemClick(int orderId);
    }

    /**
     * Both holders are bare wrappers; onBindViewHolder looks up child views by id each time.
     */
    private class BoletoCardItemHolder extends RecyclerView.ViewHolder {

        public BoletoCardItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class BoletoCardDateHolder extends RecyclerView.ViewHolder {

        public BoletoCardDateHolder(View itemView) {
            super(itemView);
        }
    }
}
