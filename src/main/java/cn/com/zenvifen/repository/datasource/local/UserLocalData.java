/*
 * Keeps per-user session, security and display settings in key-value storage reached through one
 * SPEditor, with a getter and setter pair for each key. getInstance creates a single shared
 * instance on first use, so every caller reads and writes the same keys. Two setters turn response
 * objects into JSON with Gson before storing them, while their getters return only the stored
 * text. clearUserInfo overwrites a fixed set of account keys with empty or zero values and leaves
 * the other keys as they were.
 */
package cn.com.zenvifen.repository.datasource.local;

import android.content.Context;

import cn.com.zenvifen.common.util.SPEditor;
import cn.com.zenvifen.httpclient.network.model.GetTipPageResponse;
import cn.com.zenvifen.httpclient.network.model.ListCurrentStatementsResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Each key name appears only as a literal inside its accessors and in clearUserInfo, so a new key
 * that should be wiped on reset must also be added to clearUserInfo.
 */
public class UserLocalData {
    /**
     * Stays null until the first getInstance call and is never set back to null in this class.
     */
    private static UserLocalData INSTANCE;

    /**
     * Every getter and setter goes through this one editor, which is obtained once in the
     * constructor from the first context.
     */
    private SPEditor spEditor;
    private Context mContext;

    /**
     * Private, so instances come only from getInstance.
     */
    private UserLocalData(Context context) {
        spEditor = SPEditor.getInstance(context);
        mContext = context;
    }

    /**
     * The guard is a plain null test, so the context from the first call is the one kept; later
     * calls return that same instance, and their context argument has no effect.
     */
    public static UserLocalData getInstance(Context context) {
        if (null == INSTANCE) {
            INSTANCE = new UserLocalData(context);
        }
        return INSTANCE;
    }

    public String getAccessToken() {
        return spEditor.loadStringInfo("ACCESS_TOKEN");
    }

    public void setAccessToken(String accessToken) {
        spEditor.saveStringInfo("ACCESS_TOKEN", accessToken);
    }

    public String getRefreshToken() {
        return spEditor.loadStringInfo("REFRESH_TOKEN");
    }

    public void setRefreshToken(String refreshToken) {
        spEditor.saveStringInfo("REFRESH_TOKEN", refreshToken);
    }

    public String getDeviceToken() {
        return spEditor.loadStringInfo("DEVICE_TOKEN");
    }

    public void setDeviceToken(String deviceToken) {
        spEditor.saveStringInfo("DEVICE_TOKEN", deviceToken);
    }

    /**
     * Named getCelluar, but it reads the CELLULAR key, the same key that setCelluar writes and
     * clearUserInfo empties.
     */
    public String getCelluar() {
        return spEditor.loadStringInfo("CELLULAR");
    }

    public void setCelluar(String cellular) {
        spEditor.saveStringInfo("CELLULAR", cellular);
    }

    /**
     * Resets 23 entries by writing empty strings, 0, 0L or false over them rather than removing
     * them. Afterwards getAccessToken reads back "" and getId reads back 0.
     */
    public void clearUserInfo() {
        spEditor.saveIntInfo("ID", 0);
        spEditor.saveStringInfo("NAME", "");
        spEditor.saveStringInfo("EMAIL", "");
        spEditor.saveStringInfo("CELLULAR", "");
        spEditor.saveStringInfo("ACCESS_TOKEN", "");
        spEditor.saveStringInfo("REFRESH_TOKEN", "");
        // The cached statement JSON is emptied here, but the TIP_PAGE JSON written by
        // setTippageJson is not in this list and keeps its value.
        spEditor.saveStringInfo("LIST_STATEMENT", "");
        spEditor.saveStringInfo("ICON", "");
        spEditor.saveStringInfo("DEVICE_TOKEN", "");
        spEditor.saveStringInfo("PASS_WORD", "");
        spEditor.saveStringInfo("PASS_CODE", "");
        spEditor.saveBooleanInfo("IS_NEED_FINGER", false);
        spEditor.saveBooleanInfo("IS_NEED_PASS_CODE", false);
        spEditor.saveIntInfo("LOCK_TYPE", 0);
        spEditor.saveBooleanInfo("NEVER_SHOW_COMMENT_DIALOG", false);
        spEditor.saveBooleanInfo("NEED_SHOW_COMMENT_DIALOG", false);
        spEditor.saveLongInfo("LAST_TIME_SHOW_COMMENT_DIALOG", 0L);
        spEditor.saveBooleanInfo("MY_GO_FIRST_SHOW_REFRESHING", false);
        spEditor.saveStringInfo("ZENDESK_ADMIN_TOKEN", "");
        spEditor.saveStringInfo("ZENDESK_API_TOKEN", "");
        spEditor.saveStringInfo("ZENDESK_AUTHOR_ID", "");
        spEditor.saveStringInfo("IUGU_ACCOUNT_ID", "");
        // Keys not listed here keep their values, for example IS_FROM_BACKGROUND,
        // IS_EXIT_RUN_IN_APP, ZENDESK_CATEGORY, ZENDESK_CATEGORY_LOGO and the LOCAL_ icon strings.
        spEditor.saveBooleanInfo("BANK_BILL_DETAIL_HAS_AUTO_REFRESH", false);
    }

    public void setIcon(String data) {
        spEditor.saveStringInfo("ICON", data);
    }

    public String getIcon() {
        return spEditor.loadStringInfo("ICON");
    }

    /**
     * Builds a new Gson on each call and stores the whole response as one JSON string under
     * TIP_PAGE. A null response is stored as the text "null", because that is what Gson writes for
     * null.
     */
    public void setTippageJson(GetTipPageResponse getTipPageResponse) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(getTipPageResponse);
        spEditor.saveStringInfo("TIP_PAGE", json);
    }

    /**
     * Returns the stored JSON text, not a GetTipPageResponse; turning it back into an object is up
     * to the caller.
     */
    public String getTippageJson() {
        return spEditor.loadStringInfo("TIP_PAGE");
    }

    /**
     * Works like setTippageJson but uses the LIST_STATEMENT key. clearUserInfo sets that key to an
     * empty string, so a reader can get "" as well as JSON.
     */
    public void setListStatementResponse(ListCurrentStatementsResponse getCurrentStatementResponse) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(getCurrentStatementResponse);
        spEditor.saveStringInfo("LIST_STATEMENT", json);
    }

    public String getListStatementResponse() {
        return spEditor.loadStringInfo("LIST_STATEMENT");
    }

    /**
     * String.valueOf with a String argument picks the Object overload, so a null pad is stored as
     * the text "null", whereas setName passes its value through unchanged.
     */
    public void setCurrentPassword(String pad) {
        spEditor.saveStringInfo("PASS_WORD", String.valueOf(pad));
    }

    public String getCurrentPassword() {
        return spEditor.loadStringInfo("PASS_WORD");
    }

    public void setIsFingerNeed(boolean isFingerNeed) {
        spEditor.saveBooleanInfo("IS_NEED_FINGER", isFingerNeed);
    }

    public boolean getIsFingerNeed() {
        return spEditor.loadBooleanInfo("IS_NEED_FINGER");
    }

    public void setIsPassCodeNeed(boolean isPassCodeNeed) {
        spEditor.saveBooleanInfo("IS_NEED_PASS_CODE", isPassCodeNeed);
    }

    public boolean getIsPassCodeNeed() {
        return spEditor.loadBooleanInfo("IS_NEED_PASS_CODE");
    }

    /**
     * As in setCurrentPassword, a null pass code becomes the four-character text "null".
     */
    public void setCurrentPassCode(String passCode) {
        spEditor.saveStringInfo("PASS_CODE", String.valueOf(passCode));
    }

    public String getCurrentPassCode() {
        return spEditor.loadStringInfo("PASS_CODE");
    }


    /**
     * Nothing here checks the range of the int; clearUserInfo sets it back to 0.
     */
    public void setLockType(int lockType) {
        spEditor.saveIntInfo("LOCK_TYPE", lockType);
    }

    public int getLockType() {
        return spEditor.loadIntInfo("LOCK_TYPE");
    }

    /**
     * After clearUserInfo, getId reads back 0, the value written during the reset.
     */
    public void setId(int id) {
        spEditor.saveIntInfo("ID", id);
    }

    public int getId() {
        return spEditor.loadIntInfo("ID");
    }

    public void setName(String name) {
        spEditor.saveStringInfo("NAME", name);
    }

    public String getName() {
        return spEditor.loadStringInfo("NAME");
    }

    public void setEmail(String email) {
        spEditor.saveStringInfo("EMAIL", email);
    }

    public String getEmail() {
        return spEditor.loadStringInfo("EMAIL");
    }

    /**
     * IS_FROM_BACKGROUND is not in the clearUserInfo list, so this flag keeps its value after a
     * reset; the same is true of IS_EXIT_RUN_IN_APP.
     */
    public void setIsRunInBackGround(boolean isRunInBackGround) {
        spEditor.saveBooleanInfo("IS_FROM_BACKGROUND", isRunInBackGround);
    }

    public boolean getIsRunInBackGround() {
        return spEditor.loadBooleanInfo("IS_FROM_BACKGROUND");
    }


    public void setIsExitRunInApp(boolean isExitRunInApp) {
        spEditor.saveBooleanInfo("IS_EXIT_RUN_IN_APP", isExitRunInApp);
    }

    public boolean getIsExitRunInApp() {
        return spEditor.loadBooleanInfo("IS_EXIT_RUN_IN_APP");
    }

    /**
     * This key, NEED_SHOW_COMMENT_DIALOG and LAST_TIME_SHOW_COMMENT_DIALOG are all reset by
     * clearUserInfo, to false, false and 0L.
     */
    public void setNeverShowCommentDialog(boolean neverShowCommentDialog) {
        spEditor.saveBooleanInfo("NEVER_SHOW_COMMENT_DIALOG", neverShowCommentDialog);
    }

    public boolean getNeverShowCommentDialog() {
        return spEditor.loadBooleanInfo("NEVER_SHOW_COMMENT_DIALOG");
    }

    public void setNeedShowCommentDialog(boolean needShowCommentDialog) {
        spEditor.saveBooleanInfo("NEED_SHOW_COMMENT_DIALOG", needShowCommentDialog);
    }

    public boolean getNeedShowCommentDialog() {
        return spEditor.loadBooleanInfo("NEED_SHOW_COMMENT_DIALOG");
    }

    /**
     * Stores whatever long the caller passes, with no unit set here; after clearUserInfo it reads
     * back 0L.
     */
    public void setLastTimeShowCommentDialog(long lastTimeShowCommentDialog) {
        spEditor.saveLongInfo("LAST_TIME_SHOW_COMMENT_DIALOG", lastTimeShowCommentDialog);
    }

    public long getLastTimeShowCommentDialog() {
        return spEditor.loadLongInfo("LAST_TIME_SHOW_COMMENT_DIALOG");
    }

    /**
     * The icon, category, suggestion, banner and fee strings from here through
     * setLocalBankBillIcon are stored and returned as plain text, and clearUserInfo never touches
     * them.
     */
    public String getLocalManualBillIcon() {
        return spEditor.loadStringInfo("LOCAL_MANUAL_BILL_ICON");
    }

    public void setLocalManualBillIcon(String data) {
        spEditor.saveStringInfo("LOCAL_MANUAL_BILL_ICON", data);
    }

    public String getLocalBoletoIcon() {
        return spEditor.loadStringInfo("LOCAL_BOLETO_ICON");
    }

    public void setLocalBoletoIcon(String data) {
        spEditor.saveStringInfo("LOCAL_BOLETO_ICON", data);
    }

    public String getZendeskCategory() {
        return spEditor.loadStringInfo("ZENDESK_CATEGORY");
    }

    public void setZendeskCategory(String data) {
        spEditor.saveStringInfo("ZENDESK_CATEGORY", data);
    }

    public String getZendeskCategoryLogo() {
        return spEditor.loadStringInfo("ZENDESK_CATEGORY_LOGO");
    }

    public void setZendeskCategoryLogo(String data) {
        spEditor.saveStringInfo("ZENDESK_CATEGORY_LOGO", data);
    }

    public String getLocalBankSuggest() {
        return spEditor.loadStringInfo("LOCAL_BANK_SUGGEST");
    }

    public void setLocalBankSuggest(String data) {
        spEditor.saveStringInfo("LOCAL_BANK_SUGGEST", data);
    }

    public String getLocalFutureIcon() {
        return spEditor.loadStringInfo("LOCAL_FUTURE_ICON");
    }

    public void setLocalFutureIcon(String data) {
        spEditor.saveStringInfo("LOCAL_FUTURE_ICON", data);
    }

    public String getBoletoPagoAddBanner() {
        return spEditor.loadStringInfo("BOLETO_PAGO_ADD_BANNER");
    }

    public void setBoletoPagoAddBanner(String data) {
        spEditor.saveStringInfo("BOLETO_PAGO_ADD_BANNER", data);
    }

    public String getBankFeeBottom() {
        return spEditor.loadStringInfo("BANK_FEE_BOTTOM");
    }

    public void setBankFeeBottom(String data) {
        spEditor.saveStringInfo("BANK_FEE_BOTTOM", data);
    }

    public String getLocalBankBillIcon() {
        return spEditor.loadStringInfo("LOCAL_BANK_BILL_ICON");
    }

    public void setLocalBankBillIcon(String data) {
        spEditor.saveStringInfo("LOCAL_BANK_BILL_ICON", data);
    }

    /**
     * clearUserInfo resets this to false.
     */
    public boolean getMyGoFirstShowRefreshing() {
        return spEditor.loadBooleanInfo("MY_GO_FIRST_SHOW_REFRESHING");
    }

    public void setMyGoFirstShowRefreshing(boolean data) {
        spEditor.saveBooleanInfo("MY_GO_FIRST_SHOW_REFRESHING", data);
    }

    /**
     * This token, the two entries below it and IUGU_ACCOUNT_ID are emptied by clearUserInfo,
     * unlike ZENDESK_CATEGORY and ZENDESK_CATEGORY_LOGO above.
     */
    public void setZendeskAdminToken(String zendeskAdminToken) {
        spEditor.saveStringInfo("ZENDESK_ADMIN_TOKEN", zendeskAdminToken);
    }

    public String getZendeskAdminToken() {
        return spEditor.loadStringInfo("ZENDESK_ADMIN_TOKEN");
    }

    public void setZendeskApiToken(String zendeskApiToken) {
        spEditor.saveStringInfo("ZENDESK_API_TOKEN", zendeskApiToken);
    }

    public String getZendeskApiToken() {
        return spEditor.loadStringInfo("ZENDESK_API_TOKEN");
    }

    public void setZendeskAuthorId(String zendeskAuthorId) {
        spEditor.saveStringInfo("ZENDESK_AUTHOR_ID", zendeskAuthorId);
    }

    public String getZendeskAuthorId() {
        return spEditor.loadStringInfo("ZENDESK_AUTHOR_ID");
    }

    public void setIuguAccountId(String iuguAccountId) {
        spEditor.saveStringInfo("IUGU_ACCOUNT_ID", iuguAccountId);
    }

    public String getIuguAccountId() {
        return spEditor.loadStringInfo("IUGU_ACCOUNT_ID");
    }

    /**
     * clearUserInfo resets this to false, so a read right after a reset returns false.
     */
    public void setBankBillDetailHasAutoRefresh(boolean bankBillDetailHasAutoRefresh) {
        spEditor.saveBooleanInfo("BANK_BILL_DETAIL_HAS_AUTO_REFRESH", bankBillDetailHasAutoRefresh);
    }

    public boolean getBankBillDetailHasAutoRefresh() {
        return spEditor.loadBooleanInfo("BANK_BILL_DETAIL_HAS_AUTO_REFRESH");
    }
}
