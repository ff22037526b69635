/*
 * Keeps per-account and per-user local state in an on-device SQLite database and maps rows to and
 * from the app's bean classes and the support request, comment and attachment response models. A
 * single shared instance wraps one open helper; callers must call openDB before any query so the
 * db handle exists, and pair each openDB with a closeDB, since a reference count decides when the
 * helper is really closed. Almost every write is an upsert that first queries for the key, then
 * updates the matching rows or inserts a new one. All data methods are synchronized on the
 * instance, so that query-then-write sequence does not interleave with another call on the same
 * helper.
 */
package com.jaldevex.android.client.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.zenvifen.httpclient.network.zendesk.model.ListCommentResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;

import com.jaldevex.android.client.model.LocalBoletoSelectInstallmentBean;
import com.jaldevex.android.client.model.LocalDialogStatusBean;
import com.jaldevex.android.client.model.LocalKycInfoBean;
import com.jaldevex.android.client.model.LocalStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton data-access facade; every table read or written here is addressed by a single key
 * column such as account, userId, requestId, commentId, attachmentId, boletoId or email.
 */
public class MyDBHelper {

    /**
     * The one shared instance, published through a volatile field so other threads see it fully
     * built.
     */
    private static volatile MyDBHelper instance;

    /**
     * Creates or opens the database file; closeDB closes it once the connection count drops to
     * zero.
     */
    private MyDBOpenHelper myDBOpenHelper;
    /**
     * Set by openDB on the first open; every query and write goes through this handle, so any data
     * method called before openDB finds it null.
     */
    private volatile SQLiteDatabase db;

    /**
     * Counts openDB calls not yet matched by closeDB; only the zero-to-one step opens the database
     * and only the one-to-zero step closes it.
     */
    private volatile int mConnectCount = 0;

    /**
     * Private so that getInstance is the only way to get a helper.
     */
    private MyDBHelper(Context context) {
        myDBOpenHelper = new MyDBOpenHelper(context);

    }

    /**
     * Returns the single helper, building it on the first call; later calls ignore the context
     * they pass.
     */
    public static MyDBHelper getInstance(Context context) {
        MyDBHelper mInstance;
        // The whole check-and-create runs under the class lock, so two threads racing on the first
        // call still end up with one instance.
        synchronized (MyDBHelper.class) {
            if (instance == null) {
                synchronized (MyDBHelper.class) {
                    if (instance == null) {
                        // The application context is kept instead of the caller's, so the helper
                        // does not hold on to an activity or similar short-lived context.
                        instance = new MyDBHelper(context.getApplicationContext());
                    }
                }
            }
            // Read under the lock so the returned value is the one this thread saw created or
            // already set.
            mInstance = instance;
        }
        return mInstance;
    }

    /**
     * 打开或创建数据库连接实例
     */
    public synchronized MyDBHelper openDB() {
        // Only the first open fetches the writable database; nested opens reuse the same handle.
        if (mConnectCount == 0) {
            db = myDBOpenHelper.getWritableDatabase();
        }
        // For example, two openDB calls leave the count at 2, so one closeDB still keeps the
        // database open.
        mConnectCount++;
        // Returns the shared instance so calls can be chained, as in
        // getInstance(ctx).openDB().getLocalStatus(a).
        return instance;
    }

    /**
     * Loads the saved status and popup texts for one account; returns null when no row matches, so
     * callers must check before use.
     */
    public synchronized LocalStatusBean getLocalStatus(String account) {
        LocalStatusBean localStatusBean = null;
        // Passing null as the column list selects every column, which the getColumnIndex lookups
        // below rely on.
        Cursor cursor = db.query("LocalStatus", null, "account=?", new String[] {account}, null, null, null);
        // Only the first matching row is read; any further rows for the same account are ignored.
        if (cursor.moveToFirst()) {
            localStatusBean = new LocalStatusBean();
            String account_ = cursor.getString(cursor.getColumnIndex("account"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int errorType = cursor.getInt(cursor.getColumnIndex("errorType"));
            String actionButton = cursor.getString(cursor.getColumnIndex("actionButton"));
            String popupTitleText = cursor.getString(cursor.getColumnIndex("popupTitleText"));
            String popupContentText = cursor.getString(cursor.getColumnIndex("popupContentText"));
            String popupSubTitleText = cursor.getString(cursor.getColumnIndex("popupSubTitleText"));
            String extendInfo = cursor.getString(cursor.getColumnIndex("extendInfo"));
            String popupForwardButton = cursor.getString(cursor.getColumnIndex("popupForwardButton"));
            String popupReverseButton = cursor.getString(cursor.getColumnIndex("popupReverseButton"));
            localStatusBean.setAccount(account_);
            localStatusBean.setStatus(status);
            localStatusBean.setErrorType(errorType);
            localStatusBean.setActionButton(actionButton);
            localStatusBean.setPopupTitleText(popupTitleText);
            localStatusBean.setPopupContentText(popupContentText);
            localStatusBean.setPopupSubTitleText(popupSubTitleText);
            localStatusBean.setExtendInfo(extendInfo);
            localStatusBean.setPopupForwardButton(popupForwardButton);
            localStatusBean.setPopupReverseButton(popupReverseButton);
        }
        // The cursor is closed on both paths so the row data is released whether or not a match
        // was found.
        cursor.close();
        return localStatusBean;
    }

    /**
     * Same lookup as getLocalStatus for the dialog table: null when the account has no row,
     * otherwise a bean built from the first row.
     */
    public synchronized LocalDialogStatusBean getLocalDialogStatus(String account) {
        LocalDialogStatusBean localDialogStatusBean = null;
        Cursor cursor = db.query("LocalDialogStatus", null, "account=?", new String[] {account}, null, null, null);
        if (cursor.moveToFirst()) {
            localDialogStatusBean = new LocalDialogStatusBean();
            String account_ = cursor.getString(cursor.getColumnIndex("account"));
            int dialogStatus = cursor.getInt(cursor.getColumnIndex("dialogStatus"));
            String detailHasShowDialog = cursor.getString(cursor.getColumnIndex("detailHasShowDialog"));
            localDialogStatusBean.setAccount(account_);
            localDialogStatusBean.setDialogStatus(dialogStatus);
            localDialogStatusBean.setDetailHasShowDialog(detailHasShowDialog);
        }
        cursor.close();
        return localDialogStatusBean;
    }

    /**
     * Marks that the detail dialog was shown by storing "1"; unlike the other writers it never
     * inserts, so an account with no row stays without one.
     */
    public synchronized void updateDetailHasShowDialog(String account) {
        Cursor cursor = db.query("LocalDialogStatus", null, "account=?", new String[] {account}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("detailHasShowDialog", "1");
        // Any row count above zero counts as present, and the update then changes every row
        // matching the account.
        if (cursor.getCount() > 0) {
            //更新
            db.update("LocalDialogStatus", values, "account=?", new String[] {account});
        }
        cursor.close();
    }

    /**
     * Upserts the whole status bean keyed by its account: every column is overwritten on update,
     * including with nulls from unset getters.
     */
    public synchronized void insertStatus(LocalStatusBean localStatusBean) {
        // The cursor only serves the existence check; its rows are never read.
        Cursor cursor = db.query("LocalStatus", null, "account=?", new String[] {localStatusBean.getAccount()}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("account", localStatusBean.getAccount());
        values.put("status", localStatusBean.getStatus());
        values.put("errorType", localStatusBean.getErrorType());
        values.put("actionButton", localStatusBean.getActionButton());
        values.put("popupTitleText", localStatusBean.getPopupTitleText());
        values.put("popupContentText", localStatusBean.getPopupContentText());
        values.put("popupSubTitleText", localStatusBean.getPopupSubTitleText());
        values.put("extendInfo", localStatusBean.getExtendInfo());
        values.put("popupForwardButton", localStatusBean.getPopupForwardButton());
        values.put("popupReverseButton", localStatusBean.getPopupReverseButton());
        // If several rows share the account they are all updated; a new row is inserted only when
        // none exist.
        if (cursor.getCount() > 0) {
            //更新
            db.update("LocalStatus", values, "account=?", new String[] {localStatusBean.getAccount()});
        } else {
            //插入
            db.insert("LocalStatus", null, values);
        }
        cursor.close();
    }

    /**
     * Upserts a dialog status keyed by account, writing all three columns whether the row existed
     * or not.
     */
    public synchronized void insertDialogStatus(LocalDialogStatusBean localDialogStatusBean) {
        Cursor cursor = db.query("LocalDialogStatus", null, "account=?", new String[] {localDialogStatusBean.getAccount()}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("account", localDialogStatusBean.getAccount());
        values.put("dialogStatus", localDialogStatusBean.getDialogStatus());
        values.put("detailHasShowDialog", localDialogStatusBean.getDetailHasShowDialog());
        if (cursor.getCount() > 0) {
            //更新
            db.update("LocalDialogStatus", values, "account=?", new String[] {localDialogStatusBean.getAccount()});
        } else {
            //插入
            db.insert("LocalDialogStatus", null, values);
        }
        cursor.close();
    }

    /**
     * Removes every dialog-status row for the account; deleting an account with no rows changes
     * nothing.
     */
    public synchronized void deleteDialogStatus(String account) {
        db.delete("LocalDialogStatus", "account=?", new String[] {account});
    }

    /**
     * Returns the stored refresh time as the string written by setLastUpdateAllTime, or null when
     * the user has no row or the column was never set.
     */
    public synchronized String getLastUpdateAllTime(int userId) {
        String lastUpdateAllTime = null;
        Cursor cursor = db.query("UserInfo", new String[] {"lastUpdateAllTime"}, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            lastUpdateAllTime = cursor.getString(cursor.getColumnIndex("lastUpdateAllTime"));
        }
        cursor.close();
        return lastUpdateAllTime;
    }

    /**
     * Records now, in epoch milliseconds, as the user's last full update time.
     */
    public synchronized void setLastUpdateAllTime(int userId) {
        // A userId of 0 is skipped here and in the other UserInfo setters, so no row is ever
        // written under that key.
        if (userId == 0) return;
        Cursor cursor = db.query("UserInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        ContentValues values = new ContentValues();
        // Stored as text, for example "1700000000000", so the getter hands back the same digits as
        // a String.
        values.put("lastUpdateAllTime", String.valueOf(System.currentTimeMillis()));
        // UserInfo holds one row per user shared by several flags; an update touches only this
        // column and keeps the others.
        if (cursor.getCount() > 0) {
            //更新
            db.update("UserInfo", values, "userId=?", new String[] {String.valueOf(userId)});
        } else {
            //插入
            values.put("userId", String.valueOf(userId));
            // The insert branch adds userId itself because the new row must carry its key; columns
            // not set here start as null.
            db.insert("UserInfo", null, values);
        }
        cursor.close();
    }

    /**
     * Defaults to false; true only when the stored flag is exactly "1", so a null, "0" or missing
     * row all give false.
     */
    public synchronized boolean getNeedShowRegisterBar(int userId) {
        boolean needShowRegisterBar = false;
        Cursor cursor = db.query("UserInfo", new String[] {"needShowRegisterBar"}, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            String needShowRegisterBarStr = cursor.getString(cursor.getColumnIndex("needShowRegisterBar"));
            // TextUtils.equals accepts a null second argument, so a row created by another setter
            // with this column still null gives false.
            needShowRegisterBar = TextUtils.equals("1", needShowRegisterBarStr);
        }
        cursor.close();
        return needShowRegisterBar;
    }

    /**
     * Stores the flag as "1" or "0", the text form getNeedShowRegisterBar compares against.
     */
    public synchronized void setNeedShowRegisterBar(int userId, boolean needShowRegisterBar) {
        if (userId == 0) return;
        Cursor cursor = db.query("UserInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        ContentValues values = new ContentValues();
        // For example, passing true writes "1" and a later getNeedShowRegisterBar for the same
        // user returns true.
        values.put("needShowRegisterBar", needShowRegisterBar ? "1" : "0");
        if (cursor.getCount() > 0) {
            //更新
            db.update("UserInfo", values, "userId=?", new String[] {String.valueOf(userId)});
        } else {
            //插入
            values.put("userId", String.valueOf(userId));
            db.insert("UserInfo", null, values);
        }
        cursor.close();
    }

    /**
     * The category guide shows by default: the result is false only when the stored value is
     * exactly "0".
     */
    public synchronized boolean getNeedShowCategoryGuide(int userId) {
        // Starts at true so a user with no UserInfo row still sees the guide.
        boolean needShowCategoryGuide = true;
        Cursor cursor = db.query("UserInfo", new String[] {"needShowCategoryGuide"}, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            String needShowCategoryGuideStr = cursor.getString(cursor.getColumnIndex("needShowCategoryGuide"));
            // Negated comparison, so null, "1" or any other text all keep the guide on; only "0"
            // from setNotShowCategoryGuide turns it off.
            needShowCategoryGuide = !TextUtils.equals("0", needShowCategoryGuideStr);
        }
        cursor.close();
        return needShowCategoryGuide;
    }

    /**
     * One-way switch that stores "0"; nothing in this class sets the flag back on.
     */
    public synchronized void setNotShowCategoryGuide(int userId) {
        if (userId == 0) return;
        Cursor cursor = db.query("UserInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("needShowCategoryGuide", "0");
        if (cursor.getCount() > 0) {
            //更新
            db.update("UserInfo", values, "userId=?", new String[] {String.valueOf(userId)});
        } else {
            //插入
            values.put("userId", String.valueOf(userId));
            db.insert("UserInfo", null, values);
        }
        cursor.close();
    }

    /**
     * True only after setHasPopOtherDialog stored "1" for this user; absent rows and null values
     * read as false.
     */
    public synchronized boolean getHasPopOtherDialog(int userId) {
        boolean hasPopOtherDialog = false;
        Cursor cursor = db.query("UserInfo", new String[] {"hasPopOtherDialog"}, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            String hasPopOtherDialogStr = cursor.getString(cursor.getColumnIndex("hasPopOtherDialog"));
            hasPopOtherDialog = TextUtils.equals("1", hasPopOtherDialogStr);
        }
        cursor.close();
        return hasPopOtherDialog;
    }

    /**
     * One-way flag: writes "1" and there is no method here that clears it.
     */
    public synchronized void setHasPopOtherDialog(int userId) {
        if (userId == 0) return;
        Cursor cursor = db.query("UserInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("hasPopOtherDialog", "1");
        if (cursor.getCount() > 0) {
            //更新
            db.update("UserInfo", values, "userId=?", new String[] {String.valueOf(userId)});
        } else {
            //插入
            values.put("userId", String.valueOf(userId));
            db.insert("UserInfo", null, values);
        }
        cursor.close();
    }

    /**
     * Reads both amount-visibility flags at once; index 0 is the saving balance and index 1 the
     * money to be paid, each true when that amount is stored as hidden.
     */
    public synchronized boolean[] getEyeSavingBalanceAndEyeMoneyToBePaid(int userId) {
        String savingState = null;
        String paidState = null;
        boolean[] returnValue = new boolean[2];
        Cursor cursor = db.query("UserInfo", new String[] {"eyeSavingBalance", "eyeMoneyToBePaid"},
                "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            savingState = cursor.getString(cursor.getColumnIndex("eyeSavingBalance"));
            paidState = cursor.getString(cursor.getColumnIndex("eyeMoneyToBePaid"));
        }
        cursor.close();
        // "0" is what the setters write for hidden, so a missing row or null column gives false.
        // Example: eyeSavingBalance "0" and eyeMoneyToBePaid "1" return {true, false}.
        returnValue[0] = TextUtils.equals("0", savingState);
        returnValue[1] = TextUtils.equals("0", paidState);
        return returnValue;
    }

    /**
     * Stores "0" when the amount should be hidden and "1" otherwise; the getter treats only "0" as
     * hidden.
     */
    public synchronized void setEyeSavingBalance(int userId, boolean isHide) {
        if (userId == 0) return;
        Cursor cursor = db.query("UserInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        ContentValues values = new ContentValues();
        // The encoding is inverted compared with the boolean: isHide true becomes "0".
        if (isHide) {
            values.put("eyeSavingBalance", "0");
        } else {
            values.put("eyeSavingBalance", "1");
        }
        if (cursor.getCount() > 0) {
            //更新
            db.update("UserInfo", values, "userId=?", new String[] {String.valueOf(userId)});
        } else {
            //插入
            values.put("userId", String.valueOf(userId));
            db.insert("UserInfo", null, values);
        }
        cursor.close();
    }

    /**
     * Same scheme as setEyeSavingBalance for the money-to-be-paid column: isHide true writes "0",
     * false writes "1".
     */
    public synchronized void setEyeMoneyToBePaid(int userId, boolean isHide) {
        if (userId == 0) return;
        Cursor cursor = db.query("UserInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        ContentValues values = new ContentValues();
        if (isHide) {
            values.put("eyeMoneyToBePaid", "0");
        } else {
            values.put("eyeMoneyToBePaid", "1");
        }
        if (cursor.getCount() > 0) {
            //更新
            db.update("UserInfo", values, "userId=?", new String[] {String.valueOf(userId)});
        } else {
            //插入
            values.put("userId", String.valueOf(userId));
            db.insert("UserInfo", null, values);
        }
        cursor.close();
    }

    /**
     * Rebuilds a user's cached support requests as response beans, one per row in cursor order;
     * the list is empty, never null, when nothing is stored.
     */
    public synchronized List<ListRequestResponse.RequestsBean> getLocalRequestList(int userId) {
        List<ListRequestResponse.RequestsBean> requestList = new ArrayList<>();
        Cursor cursor = db.query("RequestList", null, "userId=?", new String[] {String.valueOf(userId)},
                null, null, null);
        // moveToNext starts before the first row, so this loop visits every matching row,
        // including the first.
        while (cursor.moveToNext()) {
            ListRequestResponse.RequestsBean requestsBean = new ListRequestResponse.RequestsBean();
            String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String subject = cursor.getString(cursor.getColumnIndex("subject"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
            requestsBean.setId(requestId);
            requestsBean.setStatus(status);
            requestsBean.setSubject(subject);
            List<ListRequestResponse.RequestsBean.CustomFieldsBean> customFieldsList = new ArrayList<>();
            ListRequestResponse.RequestsBean.CustomFieldsBean customFieldsBean = new ListRequestResponse.RequestsBean.CustomFieldsBean();
            // The stored category is wrapped back into a one-entry custom field list under the
            // same fixed id that insertRequest searches for, so a saved request reads back in the
            // shape it was written.
            customFieldsBean.setId("360020702691");
            customFieldsBean.setValue(category);
            customFieldsList.add(customFieldsBean);
            requestsBean.setCustom_fields(customFieldsList);
            requestsBean.setUpdated_at(updateTime);
            requestsBean.setCreated_at(createTime);
            requestList.add(requestsBean);
        }
        cursor.close();
        return requestList;
    }

    /**
     * Looks up one request by id and fills only status and subject; when no row matches, a fresh
     * empty bean is returned instead of null.
     */
    public synchronized ListRequestResponse.RequestsBean getLocalRequest(String requestId) {
        // Created up front so callers always get an object, with unset fields when the request is
        // unknown.
        ListRequestResponse.RequestsBean requestsBean = new ListRequestResponse.RequestsBean();
        Cursor cursor = db.query("RequestList", new String[] {"status", "subject"},
                "requestId=?", new String[] {String.valueOf(requestId)}, null, null, null);
        if (cursor.moveToFirst()) {
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String subject = cursor.getString(cursor.getColumnIndex("subject"));
            requestsBean.setStatus(status);
            requestsBean.setSubject(subject);
        }
        cursor.close();
        return requestsBean;
    }

    /**
     * Upserts a request keyed by requestId and tags it with the owning userId, which
     * getLocalRequestList filters on.
     */
    public synchronized void insertRequest(int userId, ListRequestResponse.RequestsBean requestsBean) {
        Cursor cursor = db.query("RequestList", null, "requestId=?", new String[] {requestsBean.getId()}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("userId", String.valueOf(userId));
        values.put("requestId", requestsBean.getId());
        values.put("status", requestsBean.getStatus());
        values.put("subject", requestsBean.getSubject());
        // Without custom fields, or without the matching id among them, no category column is
        // written, so an update keeps the old category and an insert leaves it null.
        if (requestsBean.getCustom_fields() != null) {
            for (ListRequestResponse.RequestsBean.CustomFieldsBean customFieldsBean : requestsBean.getCustom_fields()) {
                // Only the first field with this fixed id is saved; the break stops the scan after
                // it.
                if (TextUtils.equals("360020702691", customFieldsBean.getId())) {
                    values.put("category", customFieldsBean.getValue());
                    break;
                }
            }
        }
        values.put("updateTime", requestsBean.getUpdated_at());
        values.put("createTime", requestsBean.getCreated_at());
        if (cursor.getCount() > 0) {
            //更新
            db.update("RequestList", values, "requestId=?", new String[] {requestsBean.getId()});
        } else {
            //插入
            db.insert("RequestList", null, values);
        }
        cursor.close();
    }

    /**
     * Returns every cached comment for one request as response beans, with createdAt taken from
     * messageTime; attachments are not filled here and are read separately through
     * getLocalAttachmentList.
     */
    public synchronized List<ListCommentResponse.CommentsBean> getLocalCommentList(String requestId) {
        List<ListCommentResponse.CommentsBean> commentsBeanList = new ArrayList<>();
        Cursor cursor = db.query("CommentList", null, "requestId=?", new String[] {requestId},
                null, null, null);
        while (cursor.moveToNext()) {
            ListCommentResponse.CommentsBean commentsBean = new ListCommentResponse.CommentsBean();
            String request_id = cursor.getString(cursor.getColumnIndex("requestId"));
            String commentId = cursor.getString(cursor.getColumnIndex("commentId"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            String htmlBody = cursor.getString(cursor.getColumnIndex("htmlBody"));
            String authorId = cursor.getString(cursor.getColumnIndex("authorId"));
            String messageTime = cursor.getString(cursor.getColumnIndex("messageTime"));
            commentsBean.setRequest_id(request_id);
            commentsBean.setId(commentId);
            commentsBean.setBody(body);
            commentsBean.setHtml_body(htmlBody);
            commentsBean.setAuthor_id(authorId);
            commentsBean.setCreated_at(messageTime);
            commentsBeanList.add(commentsBean);
        }
        cursor.close();
        return commentsBeanList;
    }

    /**
     * Upserts a comment keyed by commentId, then upserts each of its attachments keyed by
     * attachmentId and linked back through commentId.
     */
    public synchronized void insertComment(ListCommentResponse.CommentsBean commentsBean) {
        Cursor cursor = db.query("CommentList", null, "commentId=?", new String[] {commentsBean.getId()}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("requestId", commentsBean.getRequest_id());
        values.put("commentId", commentsBean.getId());
        values.put("body", commentsBean.getBody());
        values.put("htmlBody", commentsBean.getHtml_body());
        values.put("authorId", commentsBean.getAuthor_id());
        values.put("messageTime", commentsBean.getCreated_at());
        if (cursor.getCount() > 0) {
            //更新
            db.update("CommentList", values, "commentId=?", new String[] {commentsBean.getId()});
        } else {
            //插入
            db.insert("CommentList", null, values);
        }
        cursor.close();

        // A null attachment list skips the second step, and attachments saved earlier for this
        // comment are left as they are.
        if (commentsBean.getAttachments() != null) {
            for (ListCommentResponse.CommentsBean.AttachmentsBean attachmentsBean : commentsBean.getAttachments()) {
                // The cursor variable is reused for each attachment; each one is closed at the end
                // of its loop pass before the next query.
                cursor = db.query("AttachmentList", null, "attachmentId=?",
                        new String[] {attachmentsBean.getId()}, null, null, null);
                values = new ContentValues();
                values.put("commentId", commentsBean.getId());
                values.put("attachmentId", attachmentsBean.getId());
                values.put("imageUrl", attachmentsBean.getContent_url());
                values.put("imageWidth", attachmentsBean.getWidth());
                values.put("imageHeight", attachmentsBean.getHeight());
                values.put("imageHeight", attachmentsBean.getHeight());
                values.put("filename", attachmentsBean.getFile_name());
                if (cursor.getCount() > 0) {
                    //更新
                    db.update("AttachmentList", values, "attachmentId=?",
                            new String[] {attachmentsBean.getId()});
                } else {
                    //插入
                    db.insert("AttachmentList", null, values);
                }
                cursor.close();
            }
        }
    }

    /**
     * Reads the attachments linked to one comment; width and height come back through getInt, so a
     * null stored size reads as 0.
     */
    public synchronized List<ListCommentResponse.CommentsBean.AttachmentsBean> getLocalAttachmentList(String commentId) {
        List<ListCommentResponse.CommentsBean.AttachmentsBean> attachmentsBeanList = new ArrayList<>();
        Cursor cursor = db.query("AttachmentList", null, "commentId=?", new String[] {commentId},
                null, null, null);
        while (cursor.moveToNext()) {
            ListCommentResponse.CommentsBean.AttachmentsBean attachmentsBean = new ListCommentResponse.CommentsBean.AttachmentsBean();
            String attachmentId = cursor.getString(cursor.getColumnIndex("attachmentId"));
            String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            String filename = cursor.getString(cursor.getColumnIndex("filename"));
            int imageWidth = cursor.getInt(cursor.getColumnIndex("imageWidth"));
            int imageHeight = cursor.getInt(cursor.getColumnIndex("imageHeight"));
            attachmentsBean.setId(attachmentId);
            attachmentsBean.setContent_url(imageUrl);
            attachmentsBean.setFile_name(filename);
            attachmentsBean.setWidth(imageWidth);
            attachmentsBean.setHeight(imageHeight);
            attachmentsBeanList.add(attachmentsBean);
        }
        cursor.close();
        return attachmentsBeanList;
    }

    /**
     * Returns the cached identity details for a user; the bean is always non-null and has all
     * fields unset when no row exists.
     */
    public synchronized LocalKycInfoBean getLocalKycInfo(String userId) {
        // Callers cannot tell a missing row from one with empty columns, since both come back as a
        // bean without values.
        LocalKycInfoBean kycInfoBean = new LocalKycInfoBean();
        Cursor cursor = db.query("LocalKycInfo", null, "userId=?", new String[] {String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            kycInfoBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            kycInfoBean.setKycName(cursor.getString(cursor.getColumnIndex("kycName")));
            kycInfoBean.setKycCpf(cursor.getString(cursor.getColumnIndex("kycCpf")));
            kycInfoBean.setKycBirthday(cursor.getString(cursor.getColumnIndex("kycBirthday")));
            kycInfoBean.setKycEmail(cursor.getString(cursor.getColumnIndex("kycEmail")));
        }
        cursor.close();
        return kycInfoBean;
    }

    /**
     * Returns the installment choice saved for a boleto id, or an empty bean when none was saved.
     */
    public synchronized LocalBoletoSelectInstallmentBean getLocalBoletoSelectInstallment(String boletoId) {
        LocalBoletoSelectInstallmentBean boletoSelectInstallmentBean = new LocalBoletoSelectInstallmentBean();
        Cursor cursor = db.query("BoletoSelectInstallment", null, "boletoId=?", new String[] {String.valueOf(boletoId)}, null, null, null);
        if (cursor.moveToFirst()) {
            boletoSelectInstallmentBean.setBoletoId(cursor.getString(cursor.getColumnIndex("boletoId")));
            boletoSelectInstallmentBean.setInstallmentPeriod(cursor.getInt(cursor.getColumnIndex("installmentPeriod")));
        }
        cursor.close();
        return boletoSelectInstallmentBean;
    }

    /**
     * Upserts the chosen installment period for one boleto id, writing both the key and the period
     * on every call.
     */
    public synchronized void updateBoletoSelectInstallment(String boletoId, int installmentPeriod) {
        Cursor cursor = db.query("BoletoSelectInstallment", null, "boletoId=?", new String[] {boletoId}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("boletoId", boletoId);
        values.put("installmentPeriod", installmentPeriod);
        if (cursor.getCount() > 0) {
            //更新
            db.update("BoletoSelectInstallment", values, "boletoId=?", new String[] {boletoId});
        } else {
            //插入
            db.insert("BoletoSelectInstallment", null, values);
        }
        cursor.close();
    }

    /**
     * Despite its name this removes the saved installment choice for the boleto id, not any
     * identity data.
     */
    public synchronized void deleteLocalKycInstallment(String boletoId) {
        db.delete("BoletoSelectInstallment", "boletoId=?", new String[] {boletoId});
    }

    /**
     * Saves only the email part of the identity data: an update keeps name, CPF and birthday,
     * while an insert creates a row whose other columns are null.
     */
    public synchronized void updateLocalKycEmail(String userId, String kycEmail) {
        Cursor cursor = db.query("LocalKycInfo", null, "userId=?", new String[] {userId}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("kycEmail", kycEmail);
        if (cursor.getCount() > 0) {
            //更新
            db.update("LocalKycInfo", values, "userId=?", new String[] {userId});
        } else {
            //插入
            db.insert("LocalKycInfo", null, values);
        }
        cursor.close();
    }

    /**
     * Saves name, CPF and birthday together and leaves kycEmail untouched on update, so it works
     * with updateLocalKycEmail in either order.
     */
    public synchronized void updateLocalKycCpf(String userId, String kycName, String kycCpf, String kycBirthday) {
        Cursor cursor = db.query("LocalKycInfo", null, "userId=?", new String[] {userId}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("kycName", kycName);
        values.put("kycCpf", kycCpf);
        values.put("kycBirthday", kycBirthday);
        if (cursor.getCount() > 0) {
            //更新
            db.update("LocalKycInfo", values, "userId=?", new String[] {userId});
        } else {
            //插入
            db.insert("LocalKycInfo", null, values);
        }
        cursor.close();
    }

    public synchronized void deleteLocalKycInfo(String userId) {
        db.delete("LocalKycInfo", "userId=?", new String[] {userId});
    }

    /**
     * Returns the stored status for an email address, or -1 when the address has no row.
     */
    public synchronized int getLocalEmailStatus(String email) {
        // -1 marks "not stored", so any real status value is expected to be something else.
        int status = -1;
        Cursor cursor = db.query("LocalEmailStatus", null, "email=?", new String[] {String.valueOf(email)}, null, null, null);
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("status"));
        }
        cursor.close();
        return status;
    }

    /**
     * Upserts the status for one email address, keyed by the email text itself.
     */
    public synchronized void updateLocalEmailStatus(String email, int status) {
        Cursor cursor = db.query("LocalEmailStatus", null, "email=?", new String[] {email}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("email", email);
        values.put("status", status);
        if (cursor.getCount() > 0) {
            //更新
            db.update("LocalEmailStatus", values, "email=?", new String[] {email});
        } else {
            //插入
            db.insert("LocalEmailStatus", null, values);
        }
        cursor.close();
    }

    /**
     * Ends one openDB; the database is closed only when every opener has called this.
     */
    public synchronized void closeDB() {
        // The count never goes below zero, so extra closeDB calls do not throw off later openDB
        // calls.
        if (mConnectCount > 0) {
            mConnectCount--;
        }
        // After the helper closes, the next openDB sees a count of 0 and fetches a new writable
        // handle.
        if (mConnectCount == 0 && myDBOpenHelper != null) {
            myDBOpenHelper.close();
        }
    }
}
