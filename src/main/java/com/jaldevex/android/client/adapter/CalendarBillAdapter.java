/*
 * Feeds a RecyclerView with a calendar list of bills: a title row, then either the given entries
 * or one empty-state row. refresh rebuilds the backing list, getItemViewType maps each entry's
 * class to a header, empty or normal view type, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills a normal row from one of four response bean types (credit card
 * bill, manual statement, boleto, future checking entry). Each bean type yields a pay flag, a day
 * count and a due date, which then pick the label colours and which due-date block is shown. A
 * bind with a payload updates only the progress text and bar of a credit card row.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.httpclient.network.model.ListBoletosByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarCreditInfosResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsByMonthResponse;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.CalendarBillOptionListener;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Row clicks go to Callback and the credit row action button goes to CalendarBillOptionListener;
 * both may be null and are checked before use.
 */
public class CalendarBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Mode set in the constructor; it only selects which empty-state message refresh shows.
	 */
	private static final int HEAD_TYPE_SUM = 0;
	private static final int HEAD_TYPE_DAY = 1;
	
	/**
	 * View type codes returned by getItemViewType; ITEM_TYPE_HEADER shares the value 1 with
	 * HEAD_TYPE_DAY, but the two sets are unrelated.
	 */
	private static final int ITEM_TYPE_EMPTY = -1;
	private static final int ITEM_TYPE_HEADER = 1;
	private static final int ITEM_TYPE_NORMAL = 0;
	/**
	 * Backing rows of mixed types: HeadData, EmptyData or one of the four response beans. refresh
	 * clears and rebuilds it on each call.
	 */
	private List<Object> mList = new CopyOnWriteArrayList<>();
	private Context mContext;
	/**
	 * Reused by getTodayTimeMills to compute local midnight, so its fields are overwritten on each
	 * call.
	 */
	private Calendar mCalendar;
	private Callback onItemClickListener;
	private CalendarBillOptionListener calendarBillOptionListener;
	private int mType;
	/**
	 * Icon URL lookups: manual icons by statement flag as text, boleto icons by prefix, future
	 * icons by name. Each map must not be null, because get is called on it without a check.
	 */
	private HashMap<String, String> localManualIconMap;
	private HashMap<String, String> localBoletoIconMap;
	private HashMap<String, String> localFutureIconMap;
	
	public CalendarBillAdapter(Context context,
	                           boolean isSumType,
	                           Callback onItemClickListener,
	                           HashMap<String, String> localManualIconMap,
	                           HashMap<String, String> localBoletoIconMap,
	                           HashMap<String, String> localFutureIconMap,
	                           CalendarBillOptionListener calendarBillOptionListener
	) {
		mContext = context;
		mType = isSumType ? HEAD_TYPE_SUM : HEAD_TYPE_DAY;
		this.onItemClickListener = onItemClickListener;
		this.calendarBillOptionListener = calendarBillOptionListener;
		
		
		this.localManualIconMap = localManualIconMap;
		this.localBoletoIconMap = localBoletoIconMap;
		this.localFutureIconMap = localFutureIconMap;
		
		
		// Set to the device default zone so that the midnight built in getTodayTimeMills is local
		// midnight.
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeZone(TimeZone.getDefault());
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		// With no payload this is a full bind; a non-empty payload means only the progress
		// changed.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			// A stale position left after the list shrank is ignored instead of indexing out of
			// range.
			if (position < 0 || position >= mList.size()) {
				return;
			}
			// normal item
			if (getItemViewType(position) != ITEM_TYPE_NORMAL) {
				return;
			}
			if (!(mList.get(position) instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean)) {
				return;
			}
			// Only the progress text and bar change here, so the rest of the row is not rebound.
			// For example, progress 40 shows the updating string followed by 40%.
			TextView tvProgress = holder.itemView.findViewById(R.id.tv_progress);
			ProgressBar pbProgress = holder.itemView.findViewById(R.id.pb_progress);
			// 获取item对应的数据content
			Object item = mList.get(position);
			if (item instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
				ListCalendarCreditInfosResponse.DataBean.CreditInfosBean infosBean = (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) mList.get(position);
				tvProgress.setText(mContext.getString(R.string.updating) + " " + infosBean.getProgress() + "%");
				pbProgress.setProgress(infosBean.getProgress());
			}
		}
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Rows are bound by view type first and then by the item's class. A normal row whose item
		// matches none of the four beans falls to the last branch.
		Object item = mList.get(position);
		//设置数据
		if (getItemViewType(position) == ITEM_TYPE_EMPTY) {
			TextView tvContent;
			if (item instanceof EmptyData) {
				tvContent = holder.itemView.findViewById(R.id.tv_empty_content);
				tvContent.setText(((EmptyData) item).getEmptyContent());
				// The empty row is clickable and passes its EmptyData to the callback.
				holder.itemView.setOnClickListener(v -> {
					if (null != onItemClickListener) {
						onItemClickListener.onItemClick(item);
					}
				});
			}
		} else if (getItemViewType(position) == ITEM_TYPE_HEADER) {
			// The header layout's root view is cast to TextView, so that layout must keep a
			// TextView as its root.
			TextView itemView = (TextView) holder.itemView;
			if (item instanceof HeadData) {
				itemView.setText(((HeadData) item).getHeadTitle());
			}
		} else {
			ConstraintLayout itemLayout = holder.itemView.findViewById(R.id.cl_item_view);
			SimpleDraweeView ivBank = holder.itemView.findViewById(R.id.item_sdv_bankLogo);
			LinearLayout llCard = holder.itemView.findViewById(R.id.item_ll_card);
			RelativeLayout rlSpaceZero = holder.itemView.findViewById(R.id.item_rl_space_zero);
			TextView tvDueDateZeroDate = holder.itemView.findViewById(R.id.item_tv_dueDate_date_zero);
			RelativeLayout rlPaid = holder.itemView.findViewById(R.id.rl_paid);
			TextView tvPaidDate = holder.itemView.findViewById(R.id.tv_paid_date);
			LinearLayout llDes = holder.itemView.findViewById(R.id.item_ll_des);
			TextView tvDueDate = holder.itemView.findViewById(R.id.item_tv_dueDate);
			TextView tvDueDateDate = holder.itemView.findViewById(R.id.item_tv_dueDate_date);
			TextView tvDueDateDays = holder.itemView.findViewById(R.id.item_tv_space_days);
			TextView tvDDias = holder.itemView.findViewById(R.id.item_tv_disa_dos);
			TextView tvIp = holder.itemView.findViewById(R.id.item_tv_fatura);
			TextView tvActionButton = holder.itemView.findViewById(R.id.tv_action_button);
			LinearLayout llUpdating = holder.itemView.findViewById(R.id.ll_updating);
			TextView tvProgress = holder.itemView.findViewById(R.id.tv_progress);
			ProgressBar pbProgress = holder.itemView.findViewById(R.id.pb_progress);
			LinearLayout llUpdateSuccess = holder.itemView.findViewById(R.id.ll_update_success);
			TextView tvBankRepairing = holder.itemView.findViewById(R.id.tv_bank_repairing);
			TextView billTvBankName = holder.itemView.findViewById(R.id.item_tv_bankName);
			TextView billTvBankCards = holder.itemView.findViewById(R.id.item_tv_bankcards);
			TextView billTvCardHolder = holder.itemView.findViewById(R.id.item_tv_cardHolder);
			TextView billTvTotalPayment = holder.itemView.findViewById(R.id.item_tv_totalPayment);
			// Each branch below fills payFlag, days and dueDate. payFlag -1, 0 or 1 later picks
			// the label colour, and 1 also selects the paid block. dueDate starts at 0, which
			// shows dashes instead of a date.
			int payFlag;
			int days;
			long dueDate = 0;
			if (item instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
				llCard.setVisibility(View.VISIBLE);
				ListCalendarCreditInfosResponse.DataBean.CreditInfosBean infosBean = (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) item;
				
				// Each bean branch sets its own placeholder because the holder is recycled across
				// item types.
				GenericDraweeHierarchy hierarchy = ivBank.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.img_banklog_ph);
				ivBank.setHierarchy(hierarchy);
				FrescoHelper.loadUrl(ivBank, infosBean.getBankLogo());
				
				billTvBankName.setText(infosBean.getBankName());
				billTvBankCards.setText(infosBean.getCards());
				
				billTvCardHolder.setText(TextInputVerifyUtil.getFirstName(infosBean.getCardHolder()));
				
				// Amounts are divided by 100 before formatting. For example, 12345 is passed as
				// 123.45, -12345 is passed as 123.45 behind a leading minus sign, and zero shows a
				// dash.
				double totalPayment = infosBean.getTotalPayment();
				if (totalPayment == 0) {
					billTvTotalPayment.setText("R$" + " --");
				} else if (totalPayment < 0) {
					billTvTotalPayment.setText("-R$" + " " + TelNumMatch.formatDoublePrice(Math.abs(totalPayment) / 100));
				} else {
					billTvTotalPayment.setText("R$" + " " + TelNumMatch.formatDoublePrice(totalPayment / 100));
				}
				
				dueDate = infosBean.getDueDate();
				payFlag = infosBean.getPayFlag();
				days = TimeUtil.differentDaysByMillisecondTwo(dueDate);
				int repairStatus = infosBean.getRepairStatus();
				if (0 == repairStatus) {
					//银行在维护 不显示数据
					llUpdateSuccess.setVisibility(View.GONE);
					tvActionButton.setVisibility(View.GONE);
					llUpdating.setVisibility(View.GONE);
					tvBankRepairing.setVisibility(View.VISIBLE);
				} else {
					tvBankRepairing.setVisibility(View.GONE);
					
					// Status picks one of three panels: success for 0 and 3, the action button for
					// 1 and 2, and progress for 4 and 5. Any other value hides all three.
					int status = infosBean.getStatus();
					switch (status) {
						
						case 0:
							llUpdateSuccess.setVisibility(View.VISIBLE);
							tvActionButton.setVisibility(View.GONE);
							llUpdating.setVisibility(View.GONE);
							break;
						
						case 1:
							// The analytics event fires on every bind of such a row, including
							// rebinds while scrolling.
							BuriedPointManager.getInstance(mContext).buriedPoint("update_error");
							llUpdateSuccess.setVisibility(View.GONE);
							//获取后端通知数据
							tvActionButton.setBackgroundResource(R.drawable.shape_solid_background_tip2_radius_16);
							tvActionButton.setVisibility(View.VISIBLE);
							tvActionButton.setEnabled(true);
							// When the server sends no button text, the button keeps whatever text
							// it already had.
							if (null != infosBean.getCodeConfigDTO() && !TextUtils.isEmpty(infosBean.getCodeConfigDTO().getActionButton())) {
								tvActionButton.setText(infosBean.getCodeConfigDTO().getActionButton());
							}
							llUpdating.setVisibility(View.GONE);
							break;
						
						case 2:
							llUpdateSuccess.setVisibility(View.GONE);
							//获取后端通知数据
							tvActionButton.setBackgroundResource(R.drawable.shape_solid_pager_4_radius_16);
							tvActionButton.setVisibility(View.VISIBLE);
							tvActionButton.setEnabled(true);
							if (null != infosBean.getCodeConfigDTO()) {
								if (!TextUtils.isEmpty(infosBean.getCodeConfigDTO().getActionButton())) {
									tvActionButton.setText(infosBean.getCodeConfigDTO().getActionButton());
								}
								// Error types 5 through 10 also log the update_code event with the
								// bank id.
								if (infosBean.getCodeConfigDTO().getErrorType() == 5 ||
										infosBean.getCodeConfigDTO().getErrorType() == 6 ||
										infosBean.getCodeConfigDTO().getErrorType() == 7 ||
										infosBean.getCodeConfigDTO().getErrorType() == 8 ||
										infosBean.getCodeConfigDTO().getErrorType() == 9 ||
										infosBean.getCodeConfigDTO().getErrorType() == 10
								) {
									BuriedPointManager.getInstance(mContext).buriedPoint("update_code", String.valueOf(infosBean.getBankId()));
								}
							}
							
							llUpdating.setVisibility(View.GONE);
							break;
						
						case 3:
							llUpdateSuccess.setVisibility(View.VISIBLE);
							tvActionButton.setVisibility(View.GONE);
							llUpdating.setVisibility(View.GONE);
							break;
						case 4:
							llUpdateSuccess.setVisibility(View.GONE);
							tvActionButton.setVisibility(View.GONE);
							llUpdating.setVisibility(View.VISIBLE);
							tvProgress.setText(mContext.getString(R.string.updating) + " " + infosBean.getProgress() + "%");
							pbProgress.setProgress(infosBean.getProgress());
							break;
						
						//5更新中
						case 5:
							llUpdateSuccess.setVisibility(View.GONE);
							tvActionButton.setVisibility(View.GONE);
							llUpdating.setVisibility(View.VISIBLE);
							tvProgress.setText(mContext.getString(R.string.updating) + " " + infosBean.getProgress() + "%");
							pbProgress.setProgress(infosBean.getProgress());
							break;
						
						default:
							llUpdateSuccess.setVisibility(View.GONE);
							tvActionButton.setVisibility(View.GONE);
							llUpdating.setVisibility(View.GONE);
							break;
					}
					
				}
				// The listener is attached whatever the status, but the button is visible only for
				// status 1 or 2 outside maintenance.
				tvActionButton.setOnClickListener(v -> {
					if (calendarBillOptionListener == null) {
						return;
					}
					BuriedPointManager.getInstance(mContext).buriedPoint("update_error_click");
					calendarBillOptionListener.onOption(infosBean);
				});
				
				// Bill month type 2 counts days to the billing date. 0 gives the Fechahoje string,
				// and 7 gives "Fecha em 7 dias". Type 3 and all other types use fixed strings.
				if (infosBean.getBillMonthType() == 2) {
					int billingSpace = TimeUtil.differentDaysByMillisecondTwo(infosBean.getBillingDate());
					if (billingSpace == 0) {
						tvIp.setText(mContext.getResources().getString(R.string.Fechahoje));
					} else {
						tvIp.setText("Fecha em " + billingSpace + " dias");
					}
				} else if (infosBean.getBillMonthType() == 3) {
					tvIp.setText(mContext.getResources().getString(R.string.Parcelas));
				} else {
					tvIp.setText(mContext.getResources().getString(R.string.FaturaFechada));
				}
				
				// Only flags -1, 0 and 1 set texts; any other value leaves the two labels as they
				// were.
				int pFlag = infosBean.getPayFlag();
				switch (pFlag) {
					case -1:
						tvDueDate.setText("atraso");
						tvDDias.setText("dias em");
						break;
					
					case 0:
						tvDDias.setText("dias para");
						tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
						break;
					
					case 1:
						tvDDias.setText("dias para");
						tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
						break;
				}
				
				
			} else if (item instanceof ListManualStatementsByMonthResponse.DataBean) {
				llCard.setVisibility(View.GONE);
				ListManualStatementsByMonthResponse.DataBean infosBean = (ListManualStatementsByMonthResponse.DataBean) item;
				
				GenericDraweeHierarchy hierarchy = ivBank.getHierarchy();
				// Statement flag 0 uses the receive placeholder and the receive wording below; any
				// other flag uses the manual placeholder and the pay wording.
				hierarchy.setPlaceholderImage(infosBean.getStatementFlag() == 0 ? R.drawable.ic_place_holder_receive : R.drawable.ic_place_holder_manual);
				ivBank.setHierarchy(hierarchy);
				// Without an icon URL the loaded image is cleared, so a recycled view does not
				// keep an older icon.
				if (!TextUtils.isEmpty(localManualIconMap.get(String.valueOf(infosBean.getStatementFlag())))) {
					FrescoHelper.loadUrl(ivBank, localManualIconMap.get(String.valueOf(infosBean.getStatementFlag())));
				} else {
					ivBank.setImageURI((String) null);
				}
				
				billTvBankName.setText(infosBean.getStatementName());
				
				double amount = infosBean.getAmount();
				if (amount == 0) {
					billTvTotalPayment.setText("R$" + " --");
				} else {
					billTvTotalPayment.setText("R$" + " " + TelNumMatch.formatDoublePrice(amount / 100));
				}
				// A recurrence count of 0 shows the Recorrente string. Otherwise recurrence 3 of
				// 12, for example, shows the Parcela string followed by "3/12".
				tvIp.setText(infosBean.getRecurrenceCnt() == 0 ? mContext.getString(R.string.Recorrente) : (mContext.getString(R.string.Parcela) + " " + infosBean.getRecurrence() + "/" + infosBean.getRecurrenceCnt()));
				dueDate = infosBean.getExpiryDate();
				days = TimeUtil.differentDaysByMillisecondTwo(dueDate);
				tvActionButton.setVisibility(View.GONE);
				llUpdateSuccess.setVisibility(View.GONE);
				llUpdating.setVisibility(View.GONE);
				tvBankRepairing.setVisibility(View.GONE);
				
				int status = infosBean.getStatus();
				// Manual status maps to payFlag: 0 to 0, 2 to -1, and 1 or any other value to 1.
				// The default case sets no label text.
				switch (status) {
					case 0:
						payFlag = 0;
						tvDDias.setText("dias para");
						if (infosBean.getStatementFlag() == 0) {
							tvDueDate.setText(mContext.getString(R.string.receber).toLowerCase());
						} else {
							tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
						}
						break;
					
					case 2:
						payFlag = -1;
						tvDueDate.setText("atraso");
						tvDDias.setText("dias em");
						break;
					
					case 1:
						tvDDias.setText("dias para");
						if (infosBean.getStatementFlag() == 0) {
							tvDueDate.setText(mContext.getString(R.string.receber).toLowerCase());
						} else {
							tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
						}
						payFlag = 1;
						break;
					
					default:
						payFlag = 1;
						break;
					
				}
			} else if (item instanceof ListBoletosByMonthResponse.DataBean) {
				
				llCard.setVisibility(View.GONE);
				ListBoletosByMonthResponse.DataBean infosBean = (ListBoletosByMonthResponse.DataBean) item;
				
				GenericDraweeHierarchy hierarchy = ivBank.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.ic_boleto_detail_icon);
				ivBank.setHierarchy(hierarchy);
				// The icon lookup tries the boleto prefix first, then the key made of the
				// lowercased Boleto string, and otherwise clears the image.
				if (!TextUtils.isEmpty(localBoletoIconMap.get(infosBean.getIfPrefix()))) {
					FrescoHelper.loadUrl(ivBank, localBoletoIconMap.get(infosBean.getIfPrefix()));
				} else {
					if (!TextUtils.isEmpty(localBoletoIconMap.get(mContext.getString(R.string.Boleto).toLowerCase()))) {
						FrescoHelper.loadUrl(ivBank, localBoletoIconMap.get(mContext.getString(R.string.Boleto).toLowerCase()));
					} else {
						ivBank.setImageURI((String) null);
					}
				}
				
				billTvBankName.setText(infosBean.getBoletoRemark());
				
				double amount = infosBean.getCurrencyAmount();
				if (amount == 0) {
					billTvTotalPayment.setText("R$" + " --");
				} else {
					billTvTotalPayment.setText("R$" + " " + TelNumMatch.formatDoublePrice(amount / 100));
				}
				tvIp.setText(mContext.getString(R.string.Boleto));
				dueDate = infosBean.getExpirationDate();
				// isPaid 2 is folded into -1 so it shares the "atraso" texts and colour; 0 and 1
				// pass through unchanged.
				int pFlag =  infosBean.getIsPaid() == 2 ? -1: infosBean.getIsPaid();
				switch (pFlag) {
					case -1:
						tvDueDate.setText("atraso");
						tvDDias.setText("dias em");
						break;
					
					case 0:
						tvDDias.setText("dias para");
						tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
						break;
					
					case 1:
						tvDDias.setText("dias para");
						tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
						break;
				}
				days = TimeUtil.differentDaysByMillisecondTwo(dueDate);
				payFlag = pFlag;
				tvActionButton.setVisibility(View.GONE);
				llUpdateSuccess.setVisibility(View.GONE);
				llUpdating.setVisibility(View.GONE);
				tvBankRepairing.setVisibility(View.GONE);
			} else if (item instanceof ListCheckingFuturesResponse.DataBean) {
				
				llCard.setVisibility(View.GONE);
				ListCheckingFuturesResponse.DataBean infosBean = (ListCheckingFuturesResponse.DataBean) item;
				
				GenericDraweeHierarchy hierarchy = ivBank.getHierarchy();
				hierarchy.setPlaceholderImage(R.drawable.ic_place_holder_future);
				ivBank.setHierarchy(hierarchy);
				if (!TextUtils.isEmpty(localFutureIconMap.get(infosBean.getCheckingFutureName()))) {
					FrescoHelper.loadUrl(ivBank, localFutureIconMap.get(infosBean.getCheckingFutureName()));
				} else {
					ivBank.setImageURI((String) null);
				}
				
				billTvBankName.setText(infosBean.getTransTitle());
				
				double amount = infosBean.getTransAmount();
				if (amount == 0) {
					billTvTotalPayment.setText("R$" + " --");
				} else {
					// The sign is dropped from the shown amount. The label below uses the sign
					// instead: receive for positive amounts, pay for zero or negative.
					billTvTotalPayment.setText("R$" + " " + TelNumMatch.formatDoublePrice(Math.abs(amount) / 100));
				}
				tvIp.setText(infosBean.getBankDescription());
				dueDate = infosBean.getTransDate();
				tvDDias.setText("dias para");
				tvDueDate.setText(mContext.getString(amount > 0 ? R.string.receber : R.string.pay).toLowerCase());
				// Future entries dated before today's local midnight get payFlag 1 and take the
				// paid block. For example, yesterday's entry gives 1, and today's or a later entry
				// gives 0.
				payFlag = getTodayTimeMills() > dueDate ? 1 : 0;
				days = TimeUtil.differentDaysByMillisecondTwo(dueDate);
				tvActionButton.setVisibility(View.GONE);
				llUpdateSuccess.setVisibility(View.GONE);
				llUpdating.setVisibility(View.GONE);
				tvBankRepairing.setVisibility(View.GONE);
			} else {
				// An unknown normal item keeps dueDate 0, so it shows "--" and, with payFlag 1,
				// the paid block.
				payFlag = 1;
				days = 0;
			}
			
			
			// The whole row forwards its item to the callback, whatever its bean type.
			itemLayout.setOnClickListener(v -> {
				if (null != onItemClickListener) {
					onItemClickListener.onItemClick(item);
				}
			});
			// Colour follows payFlag as mapped in setTextColor.
			setTextColor(tvDDias, tvDueDate, tvDueDateDays, payFlag);
			
			String dates = "";
			String dueDays = "";
			// A zero due date means there is no date: the count shows dashes and all three date
			// texts are blanked.
			if (dueDate == 0) {
				tvDueDateDays.setText("--");
				tvDueDateDate.setText("");
				tvDueDateZeroDate.setText("");
				tvPaidDate.setText("");
			} else {
				// The timestamp is in milliseconds and is passed on in seconds.
				dates = TimeUtil.convertTimeStampToString(dueDate / 1000, TimeUtil.mMMDddFormat2);
				dueDays = String.valueOf(days);
				// Counts longer than three characters are cut to their first two characters plus
				// an ellipsis. For example, 1234 becomes "12..." and -120 becomes "-1...".
				if (dueDays.length() > 3) {
					tvDueDateDays.setText(dueDays.substring(0, 2) + "...");
				} else {
					tvDueDateDays.setText(dueDays);
				}
				tvDueDateDate.setText(dates);
				tvDueDateZeroDate.setText(dates);
				tvPaidDate.setText(dates);
			}
			// Exactly one of three blocks is visible. The paid block shows when payFlag is 1, the
			// due-today block when a date exists and days is 0, and otherwise the day count with
			// its labels.
			if (payFlag == 1) {//付款 显示
				rlSpaceZero.setVisibility(View.GONE);
				tvDueDateDays.setVisibility(View.GONE);
				llDes.setVisibility(View.GONE);
				rlPaid.setVisibility(View.VISIBLE);
			} else if (dueDate != 0 && days == 0) {
				rlSpaceZero.setVisibility(View.VISIBLE);
				tvDueDateDays.setVisibility(View.GONE);
				llDes.setVisibility(View.GONE);
				rlPaid.setVisibility(View.GONE);
			} else {
				rlSpaceZero.setVisibility(View.GONE);
				tvDueDateDays.setVisibility(View.VISIBLE);
				llDes.setVisibility(View.VISIBLE);
				rlPaid.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * The list always begins with one HeadData. A null or empty collection adds a single EmptyData
	 * whose text depends on the mode, so the list holds at least two rows after any call.
	 * Everything is redrawn through notifyDataSetChanged.
	 */
	public void refresh(String headName, Collection<Object> items) {
		mList.clear();
		//默认就显示空数据 Header、EmptyData、Item（0，1，2）
		mList.add(new HeadData(headName));
		if (null != items && items.size() > 0) {
			mList.addAll(items);
		} else {
			mList.add(new EmptyData(mContext.getString(mType == HEAD_TYPE_DAY ?
					R.string.calendar_bill_select_day_empty
					: R.string.calendar_bill_sum_empty)));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the backing list itself, not a copy, so changes made through it reach the adapter
	 * but need a notify call to be drawn.
	 */
	public List<Object> getData(){
		return mList;
	}
	
	/**
	 * Layouts follow getItemViewType; every type other than header and empty, including
	 * ITEM_TYPE_NORMAL, gets the bill row layout.
	 */
	@NonNull
	@Override
	public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == ITEM_TYPE_HEADER) {
			return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_bill_header, parent, false), null);
		} else if (viewType == ITEM_TYPE_EMPTY) {
			return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_bill_empty, parent, false), null);
		} else {
			return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_go2_not_swipe, parent, false), null);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type depends only on the item's class; anything that is neither HeadData nor
		// EmptyData is treated as normal.
		if (mList.get(position) instanceof HeadData) {
			return ITEM_TYPE_HEADER;
		} else if (mList.get(position) instanceof EmptyData) {
			return ITEM_TYPE_EMPTY;
		} else {
			return ITEM_TYPE_NORMAL;
		}
		
	}
	
	@Override
	public int getItemCount() {
		return mList.size();
	}
	
	/**
	 * Flag -1 uses background_tip, 0 uses pager4, and any other value uses tv_color_26; the same
	 * colour goes on all three labels.
	 */
	private void setTextColor(TextView tvDDias, TextView tvDueDate, TextView tvDueDateDays, int flag) {
		int color;
		if (flag == -1) {
			color = mContext.getResources().getColor(R.color.background_tip);
		} else if (flag == 0) {
			color = mContext.getResources().getColor(R.color.pager4);
		} else {
			color = mContext.getResources().getColor(R.color.tv_color_26);
		}
		tvDDias.setTextColor(color);
		tvDueDate.setTextColor(color);
		tvDueDateDays.setTextColor(color);
	}
	
	/**
	 * Receives the item of a clicked empty or normal row.
	 */
	public interface Callback {
		void onItemClick(Object item);
	}
	
	/**
	 * Title row; only refresh creates it, always at index 0.
	 */
	private class HeadData {
		private String headTitle;
		
		public HeadData(String headTitle) {
			this.headTitle = headTitle;
		}
		
		public String getHeadTitle() {
			return headTitle;
		}
	}
	
	/**
	 * Placeholder row that refresh adds when there are no items; being public, a Callback
	 * receiving it can check its type.
	 */
	public class EmptyData {
		private String emptyContent;
		
		public EmptyData(String emptyContent) {
			this.emptyContent = emptyContent;
		}
		
		public String getEmptyContent() {
			return emptyContent;
		}
	}
	
	
	/**
	 * Returns today's local midnight in milliseconds by moving the shared calendar to now and
	 * zeroing the time fields. The futures branch compares due dates against it.
	 */
	private long getTodayTimeMills() {
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendar.set(Calendar.HOUR_OF_DAY, 0);
		mCalendar.set(Calendar.MINUTE, 0);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		return mCalendar.getTimeInMillis();
	}
	
	
}
