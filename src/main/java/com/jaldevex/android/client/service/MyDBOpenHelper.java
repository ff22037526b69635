/*
 * Creates and migrates the app's local SQLite database of nine tables. Android's helper calls
 * onCreate on a fresh install, which builds every table with its current columns. It calls
 * onUpgrade when the stored version is below DB_VERSION, and that replays each step from the old
 * version onward. The CREATE strings and the upgrade steps must stay in step so both paths end
 * with the same schema.
 */
package com.jaldevex.android.client.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "CrediGO.db";
    /**
     * Raising this makes Android call onUpgrade on existing installs; a new version needs its own
     * case added before default in onUpgrade, or its steps are skipped.
     */
    private static final int DB_VERSION = 8;

    /**
     * LocalStatus is created only here; onUpgrade never creates it, so databases upgraded from
     * version 1 rely on it already existing.
     */
    private static final String CREATE_LOCAL_STATUS_TABLE = "create table LocalStatus (" +
            "id integer primary key autoincrement, account text, status integer, " +
            "errorType integer, detailHasShowDialog text, actionButton text, " +
            "popupTitleText text, popupContentText text, popupSubTitleText text, " +
            "extendInfo text, popupForwardButton text, popupReverseButton text)";
    /**
     * Already includes every column that the later ALTER statements add, so a table built from
     * this string must not receive those ALTERs again.
     */
    private static final String CREATE_USER_INFO_TABLE = "create table UserInfo (" +
            "id integer primary key autoincrement, userId text, eyeMoneyToBePaid text, eyeSavingBalance text, " +
            "needShowRegisterBar text, needShowBankFeeGuide text, needShowCategoryGuide text, " +
            "hasPopOtherDialog text, lastUpdateAllTime text)";
    private static final String CREATE_REQUEST_LIST_TABLE = "create table RequestList (" +
            "id integer primary key autoincrement, userId text, requestId text, status text, " +
            "subject text, category text, createTime text, updateTime text)";
    private static final String CREATE_COMMENT_LIST_TABLE = "create table CommentList (" +
            "id integer primary key autoincrement, requestId text, commentId text, body text, htmlBody text, " +
            "authorId text, messageTime text)";
    private static final String CREATE_ATTACHMENT_LIST_TABLE = "create table AttachmentList (" +
            "id integer primary key autoincrement, commentId text, attachmentId text, imageUrl text, " +
            "imageWidth integer, imageHeight integer, filename text)";
    private static final String CREATE_LOCAL_DIALOG_STATUS_TABLE = "create table LocalDialogStatus (" +
            "id integer primary key autoincrement, account text, dialogStatus integer, detailHasShowDialog text)";
    private static final String CREATE_LOCAL_KYC_INFO_TABLE = "create table LocalKycInfo (" +
            "id integer primary key autoincrement, userId text, kycName text, kycCpf text, kycBirthday text, " +
            "kycEmail text)";
    private static final String CREATE_LOCAL_BOLETO_SELECT_INSTALLMENT_TABLE = "create table BoletoSelectInstallment (" +
            "id integer primary key autoincrement, boletoId text, " +
            "installmentPeriod int)";
    private static final String CREATE_LOCAL_EMAIL_STATUS_TABLE = "create table LocalEmailStatus (" +
            "id integer primary key autoincrement, email text, status integer)";
    /**
     * Each ALTER adds one column that older versions of UserInfo or RequestList lacked; SQLite
     * rejects adding a column that already exists.
     */
    private static final String ALTER_USER_INFO_TABLE_ADD_MY_GO_EYE_MONEY_TO_BE_PAID_EYE = "alter table UserInfo add column eyeMoneyToBePaid text";
    private static final String ALTER_USER_INFO_TABLE_ADD_MY_GO_EYE_SAVINGS_BALANCE = "alter table UserInfo add column eyeSavingBalance text";
    private static final String ALTER_USER_INFO_TABLE_ADD_NEED_SHOW_REGISTER_BAR = "alter table UserInfo add column needShowRegisterBar text";
    private static final String ALTER_USER_INFO_TABLE_ADD_NEED_SHOW_BANK_FEE_GUIDE = "alter table UserInfo add column needShowBankFeeGuide text";
    private static final String ALTER_USER_INFO_TABLE_ADD_HAS_POP_OTHER_DIALOG = "alter table UserInfo add column hasPopOtherDialog text";
    private static final String ALTER_USER_INFO_TABLE_ADD_NEED_SHOW_CATEGORY_GUIDE = "alter table UserInfo add column needShowCategoryGuide text";
    private static final String ALTER_REQUEST_LIST_TABLE_ADD_CREATE_TIME = "alter table RequestList add column createTime text";

    public MyDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet and builds all nine tables at their
     * current shape, so no upgrade step follows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LOCAL_STATUS_TABLE);
        db.execSQL(CREATE_USER_INFO_TABLE);
        db.execSQL(CREATE_REQUEST_LIST_TABLE);
        db.execSQL(CREATE_COMMENT_LIST_TABLE);
        db.execSQL(CREATE_ATTACHMENT_LIST_TABLE);
        db.execSQL(CREATE_LOCAL_DIALOG_STATUS_TABLE);
        db.execSQL(CREATE_LOCAL_KYC_INFO_TABLE);
        db.execSQL(CREATE_LOCAL_BOLETO_SELECT_INSTALLMENT_TABLE);
        db.execSQL(CREATE_LOCAL_EMAIL_STATUS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // cases fall through so every step after the old version is applied
        switch (oldVersion) {
            // Version 1 had none of these four tables, so they are created here with their full
            // current columns; that is why every later ALTER is guarded by oldVersion > 1.
            case 1:
                db.execSQL(CREATE_USER_INFO_TABLE);
                db.execSQL(CREATE_REQUEST_LIST_TABLE);
                db.execSQL(CREATE_COMMENT_LIST_TABLE);
                db.execSQL(CREATE_ATTACHMENT_LIST_TABLE);
            case 2:
                db.execSQL(CREATE_LOCAL_DIALOG_STATUS_TABLE);
            case 3:
                db.execSQL(CREATE_LOCAL_KYC_INFO_TABLE);
                db.execSQL(CREATE_LOCAL_BOLETO_SELECT_INSTALLMENT_TABLE);
            case 4:
                // From version 2, 3 or 4 the UserInfo table exists without the money and savings
                // columns, so they are added; from version 1 they already came with the CREATE
                // above.
                if (oldVersion > 1) {
                    db.execSQL(ALTER_USER_INFO_TABLE_ADD_MY_GO_EYE_MONEY_TO_BE_PAID_EYE);
                    db.execSQL(ALTER_USER_INFO_TABLE_ADD_MY_GO_EYE_SAVINGS_BALANCE);
                }
            case 5:
                if (oldVersion > 1) {
                    db.execSQL(ALTER_USER_INFO_TABLE_ADD_NEED_SHOW_REGISTER_BAR);
                }
            // Example from version 5: case 5 adds the register-bar column, case 6 adds the
            // bank-fee guide and RequestList's createTime, and case 7 adds two more columns and
            // the email status table.
            case 6:
                if (oldVersion > 1) {
                    db.execSQL(ALTER_USER_INFO_TABLE_ADD_NEED_SHOW_BANK_FEE_GUIDE);
                    db.execSQL(ALTER_REQUEST_LIST_TABLE_ADD_CREATE_TIME);
                }
            case 7:
                if (oldVersion > 1) {
                    db.execSQL(ALTER_USER_INFO_TABLE_ADD_HAS_POP_OTHER_DIALOG);
                    db.execSQL(ALTER_USER_INFO_TABLE_ADD_NEED_SHOW_CATEGORY_GUIDE);
                }
                // Not guarded: LocalEmailStatus is new in version 8, so every upgrade creates it,
                // including one from version 1.
                db.execSQL(CREATE_LOCAL_EMAIL_STATUS_TABLE);
                break;
            // Versions without a case, such as 8 or above, change nothing.
            default:
                break;
        }
    }
}
