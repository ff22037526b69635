/*
 * Robolectric tests for the account settings screen and the screens it opens: nickname, password,
 * phone, e-mail, social links, log-out and account deletion. accountSettingsOf reaches the screen
 * through the drawer and waits until the user's e-mail is shown, so the data has loaded. post
 * talks to Driver.server() directly, to create accounts, log in or end sessions outside the UI.
 * Results are checked against Driver.server().main's user records and against the screen. The
 * screen is refreshed by back, which pauses and resumes it to reload.
 */
package com.jaldevex.android.client.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountDeletedActivity;
import com.jaldevex.android.client.activity.setting.modify.ModifyPhoneOrEmailVerifyActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account settings reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingJobsTest {

    /** Main screen -> drawer -> account settings, once getUser has answered. */
    private static Activity accountSettings(String email) throws Exception {
        // Password accounts come from Driver.mainScreen; social-only accounts use socialMainScreen
        // and then accountSettingsOf.
        return accountSettingsOf(Driver.mainScreen(email), email);
    }

    /** A user signed up through Google (openType 1) or Facebook (0) only, on the main screen. */
    private static Activity socialMainScreen(int openType, String email) throws Exception {
        // Resets the app so that the splash screen sees only the token stored below.
        Driver.begin();
        // The e-mail is put into the token, so each test's social identity is distinct; the
        // nickname becomes "Social 0" or "Social 1".
        String body = "{\"openType\":" + openType + ",\"token\":\"id-" + email + "\",\"email\":\"" + email
                + "\",\"nickname\":\"Social " + openType + "\"}";
        // The social sign-up happens at the server and not through Google or Facebook screens;
        // data.accessToken is the session the app will use.
        JsonObject data = post("/cums/user/V1/thirdPartyAccountLogin", body).getAsJsonObject("data");
        UserLocalData.getInstance(RuntimeEnvironment.getApplication()).setAccessToken(data.get("accessToken").getAsString());
        // With the token stored, the splash screen opens the main screen, which Driver.next
        // returns.
        Activity splash = Driver.launch(null);
        Driver.await(splash::isFinishing);
        return Driver.next(splash);
    }

    private static Activity accountSettingsOf(Activity main, String email) throws Exception {
        // Lets the main screen finish the work it posted before the drawer row is clicked.
        Driver.idle();
        Driver.click(main, R.id.rl_eu_account_settings);
        Activity account = Driver.next(main);
        TextView shown = account.findViewById(R.id.tv_account_setting_email);
        // The e-mail shows up once getUser has answered; returning earlier could leave the other
        // fields empty when tests read them.
        Driver.await(() -> email.contentEquals(shown.getText()));
        return account;
    }

    /**
     * token holds zero or one access tokens; with none, the request carries no Authorization
     * header.
     */
    private static JsonObject post(String path, String body, String... token) throws Exception {
        Request.Builder builder = new Request.Builder().url(Driver.server().url() + path);
        for (String t : token) {
            builder.header("Authorization", t);
        }
        Request request = builder.post(RequestBody.create(MediaType.get("application/json"), body)).build();
        // try-with-resources closes the response after its body has been read; a body that is not
        // a JSON object throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Waits until from has started an activity of cls (after a network answer), then starts it. */
    private static Activity nextOf(Activity from, Class<?> cls) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so Driver.next can still start it
        // once the class matches; a different class keeps the wait going.
        Driver.await(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return Driver.next(from);
    }

    /** The user comes back to a screen: it pauses and resumes. */
    private static void back(Activity a) {
        // Pausing and then resuming is the same lifecycle as returning to the screen, and it makes
        // the screen reload the account.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /** What the stand-in answers to a log-in with this password ("200" when it lets the user in). */
    private static String logIn(String email, String password) throws Exception {
        // Only the response's "code" field is returned, so callers compare it with "200".
        return post("/cums/user/V1/login", "{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}")
                .get("code").getAsString();
    }

    /** Verifies the password, types the new phone or e-mail and sends the code: the code screen. */
    private static Activity sendCodeTo(Activity account, int row, int field, String target) throws Exception {
        // row and field pick the phone or e-mail path; both go through the same password check
        // with "senha12345", the password these accounts log in with.
        Driver.click(account, row);
        Activity verify = Driver.next(account);
        ((EditText) verify.findViewById(R.id.et_password)).setText("senha12345");
        Driver.click(verify, R.id.btn_next);
        Driver.await(verify::isFinishing);
        Activity input = Driver.next(verify);
        ((EditText) input.findViewById(field)).setText(target);
        Driver.click(input, R.id.btn_send_code);
        // The code screen only opens after the server has accepted sending a code, so nextOf waits
        // for it.
        return nextOf(input, ModifyPhoneOrEmailVerifyActivity.class);
    }

    /** Types a 4-digit code into the code boxes, last box first cleared. */
    private static void typeCode(Activity a, String code) {
        // The four boxes in the order a code is read, left to right.
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4};
        // Empties the boxes from the last to the first before any digit is typed.
        for (int i = 3; i >= 0; i--) {
            ((EditText) a.findViewById(boxes[i])).setText("");
        }
        // Puts one digit in each box from the first on: "1234" puts '1' in et_code1 and '4' in
        // et_code4.
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Runs whatever the filled boxes triggered, such as sending the code for checking.
        Driver.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccount() throws Exception {
        Activity account = accountSettings("c1@example.com");
        // The nickname shown is the part of the e-mail before '@', "c1".
        assertEquals("c1", text(account, R.id.tv_account_setting_nickname));
    }

    @Test
    public void changesTheNickname() throws Exception {
        Activity account = accountSettings("c2@example.com");
        Driver.click(account, R.id.rl_account_setting_nickname);
        Activity modify = Driver.next(account);
        EditText name = modify.findViewById(R.id.et_name);
        // The edit screen opens with the current nickname filled in.
        assertEquals("c2", name.getText().toString());
        // A name of only spaces keeps the button off.
        name.setText("  ");
        assertFalse(modify.findViewById(R.id.btn_next).isEnabled());
        name.setText("Carla");
        Driver.click(modify, R.id.btn_next);
        Driver.await(modify::isFinishing);
        // The server already holds the new nickname when the screen finishes.
        assertEquals("Carla", Driver.server().main.findUser("c2@example.com").nickName);
        // The settings screen only shows the new nickname after it reloads.
        back(account);
        Driver.await(() -> "Carla".equals(text(account, R.id.tv_account_setting_nickname)));
    }

    @Test
    public void changesThePassword() throws Exception {
        Activity account = accountSettings("c3@example.com");
        Driver.click(account, R.id.rl_account_setting_modify_pwd);
        Activity verify = Driver.next(account);
        EditText password = verify.findViewById(R.id.et_password);
        // "senha123" has 8 characters and is sent to the server, which refuses it with a toast
        // while the screen stays open.
        password.setText("senha123");
        Driver.click(verify, R.id.btn_next);
        Driver.await(() -> "Senha incorreta".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        // "senha12" has 7 characters, and the button turns off before any request is made.
        password.setText("senha12");
        assertFalse(verify.findViewById(R.id.btn_next).isEnabled());
        password.setText("senha12345");
        Driver.click(verify, R.id.btn_next);
        Driver.await(verify::isFinishing);
        Activity modify = Driver.next(verify);
        ((EditText) modify.findViewById(R.id.et_password)).setText("novaSenha99");
        EditText confirm = modify.findViewById(R.id.et_password_confirm);
        // A confirmation that differs from the new password keeps confirming off.
        confirm.setText("novaSenha98");
        assertFalse(modify.findViewById(R.id.btn_confirm).isEnabled());
        confirm.setText("novaSenha99");
        Driver.click(modify, R.id.btn_confirm);
        Driver.await(modify::isFinishing);
        // The new password logs in.
        assertEquals("200", logIn("c3@example.com", "novaSenha99"));
        // The old password now gets a code other than "200".
        assertEquals("1313", logIn("c3@example.com", "senha12345"));
    }

    @Test
    public void changesThePhoneWithTheCodeSent() throws Exception {
        Activity account = accountSettings("c4@example.com");
        Activity code = sendCodeTo(account, R.id.rl_account_setting_cellphone, R.id.et_phone, "(11) 98765-4321");
        // The server keeps the code under the digits only, so the formatted "(11) 98765-4321" is
        // looked up as "11987654321".
        String sent = Driver.server().main.lastCode("11987654321");
        // The wrong code is chosen so that it can never equal the one sent: "1111" when the real
        // code is "0000", and "0000" otherwise.
        typeCode(code, sent.equals("0000") ? "1111" : "0000");
        Driver.await(() -> "Código de verificação incorreto".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        typeCode(code, sent);
        Driver.await(code::isFinishing);
        // The server stores the new phone as digits only.
        assertEquals("11987654321", Driver.server().main.findUser("c4@example.com").mobile);
        back(account);
        // The screen masks the phone: the first three and last two digits of 11987654321 give
        // "119***21".
        Driver.await(() -> "119***21".equals(text(account, R.id.tv_account_setting_mobile)));
    }

    @Test
    public void changesTheEmailWithTheCodeSent() throws Exception {
        Activity account = accountSettings("c5@example.com");
        Activity code = sendCodeTo(account, R.id.rl_account_setting_email, R.id.et_email, "c5-novo@example.com");
        // The code is read from the server under the new address, which is where it was sent.
        typeCode(code, Driver.server().main.lastCode("c5-novo@example.com"));
        Driver.await(code::isFinishing);
        back(account);
        Driver.await(() -> "c5-novo@example.com".equals(text(account, R.id.tv_account_setting_email)));
        // Logging in with the new e-mail and the old password gives "200".
        assertEquals("200", logIn("c5-novo@example.com", "senha12345"));
    }

    @Test
    public void setsAPasswordOnASocialOnlyAccount() throws Exception {
        // openType 1 creates an account with only a Google sign-in and no password.
        Activity account = accountSettingsOf(socialMainScreen(1, "c6@example.com"), "c6@example.com");
        Driver.click(account, R.id.rl_account_setting_modify_pwd);
        Activity set = Driver.next(account);
        // An account without a password opens the set-password screen instead of the password
        // check.
        assertTrue(set instanceof SetPasswordWithThirdLoginActivity);
        EditText password = set.findViewById(R.id.tie_register_password);
        // "abc" is too short for the button to turn on.
        password.setText("abc");
        assertFalse(set.findViewById(R.id.btn_next).isEnabled());
        password.setText("Senha1234");
        Driver.click(set, R.id.btn_next);
        Driver.await(set::isFinishing);
        // The password set here works for logging in with the account's e-mail.
        assertEquals("200", logIn("c6@example.com", "Senha1234"));
        // the account now has a password: changing it asks for it first
        Driver.click(account, R.id.rl_account_setting_modify_pwd);
        assertTrue(Driver.next(account) instanceof PasswordVerifyActivity);
    }

    @Test
    public void linksGoogleAndFacebook() throws Exception {
        // A password account with no social links yet.
        Activity account = accountSettings("c7@example.com");
        // Google: the sign-in screen answers with the account chosen
        // Play services reads the manifest's version once per JVM; a read made between two tests (another
        // test's background thread) can leave 0 there and fail every later sign-in: read it afresh
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.gms.common.internal.zzaf"), "zzb", false);
        // The Google row starts the sign-in activity for a result.
        Driver.click(account, R.id.rl_account_setting_link_google);
        // The intent is needed so that the result below is matched to the request.
        Intent signIn = shadowOf(account).getNextStartedActivityForResult().intent;
        // The account is built from JSON with the library's static factory; its displayName "Carla
        // G" is what the Google row must show.
        GoogleSignInAccount google = GoogleSignInAccount.zaa("{\"id\":\"g-77\",\"email\":\"c7@gmail.com\","
                + "\"displayName\":\"Carla G\",\"expirationTime\":4102444800,\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g-77\"}");
        // The chosen account reaches the screen in the "googleSignInAccount" extra of an OK
        // result, as the sign-in screen would return it.
        shadowOf(account).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", google));
        Driver.await(() -> "Carla G".equals(text(account, R.id.tv_account_setting_google)));
        // Facebook: the SDK's login starts, then its profile request answers the listener
        Driver.click(account, R.id.rl_account_setting_link_facebook);
        JSONObject me = new JSONObject("{\"id\":\"fb-77\",\"name\":\"Carla F\",\"email\":\"c7@example.com\","
                + "\"picture\":{\"data\":{\"url\":\"https://example.com/c7.png\"}}}");
        ((AccountSettingActivity) account).fbLoginSuccess(me, new GraphResponse(null, null, me.toString(), me));
        // The Facebook row shows the profile's name once the link is saved.
        Driver.await(() -> "Carla F".equals(text(account, R.id.tv_account_setting_facebook)));
        // The second entry of the user's social links holds the Google id "g-77".
        assertEquals("g-77", Driver.server().main.findUser("c7@example.com").socials.get(1).get("token").getAsString());
    }

    @Test
    public void unlinksFacebook() throws Exception {
        // openType 0 creates an account linked only to Facebook, under the nickname "Social 0".
        Activity account = accountSettingsOf(socialMainScreen(0, "c8@example.com"), "c8@example.com");
        Driver.await(() -> "Social 0".equals(text(account, R.id.tv_account_setting_facebook)));
        Driver.click(account, R.id.rl_account_setting_link_facebook);
        Activity unlink = Driver.next(account);
        // The unlink screen shows the linked name once it has loaded.
        Driver.await(() -> "Social 0".equals(text(unlink, R.id.tv_unlink_name)));
        Driver.click(unlink, R.id.btn_unlink);
        // tv_cancel_connect_yes confirms the unlink.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_connect_yes).performClick();
        Driver.await(unlink::isFinishing);
        // The server user has no social links left.
        assertTrue(Driver.server().main.findUser("c8@example.com").socials.isEmpty());
        back(account);
        // After the reload, the Facebook row is empty.
        Driver.await(() -> text(account, R.id.tv_account_setting_facebook).isEmpty());
    }

    @Test
    public void logsOut() throws Exception {
        Activity account = accountSettings("c9@example.com");
        // The log-out row asks for confirmation in an AlertDialog, whose positive button confirms.
        Driver.click(account, R.id.rl_account_setting_loging_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The guide is started only after the server answered the log-out.
        nextOf(account, GuideActivity.class);
        // The stored token is emptied, not removed.
        assertTrue(UserLocalData.getInstance(account).getAccessToken().isEmpty());
    }

    @Test
    public void deletesTheAccount() throws Exception {
        Activity account = accountSettings("c10@example.com");
        Driver.click(account, R.id.rl_account_setting_delete_user);
        Activity option = Driver.next(account);
        Driver.click(option, R.id.rl_delete_user);
        Activity reason = Driver.next(option);
        // Continuing is off until a reason is chosen.
        assertFalse(reason.findViewById(R.id.tv_continue).isEnabled());
        ((android.view.ViewGroup) reason.findViewById(R.id.ll_reason)).getChildAt(2).performClick();
        Driver.click(reason, R.id.tv_continue);
        Activity confirm = Driver.next(reason);
        ((EditText) confirm.findViewById(R.id.edt_message)).setText("Uso outro app");
        // Ticking cb_keep_email sends isEdm "1".
        Driver.click(confirm, R.id.cb_keep_email);
        Driver.click(confirm, R.id.tv_continue);
        // btn_top confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top).performClick();
        Activity guide = nextOf(confirm, GuideActivity.class);
        // The server records the deletion request as the app sent it, so each field can be
        // checked.
        JsonObject sent = Driver.server().main.findUser("c10@example.com").deletion;
        assertEquals("3", sent.get("delType").getAsString());
        assertEquals("Uso outro app", sent.get("leaveMsg").getAsString());
        assertEquals("1", sent.get("isEdm").getAsString());
        // logging in again shows the account as deleted
        Driver.click(guide, R.id.tv_login);
        Activity login = Driver.next(guide);
        ((EditText) login.findViewById(R.id.et_email)).setText("c10@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("senha12345");
        Driver.click(login, R.id.btn_login);
        Driver.await(login::isFinishing);
        // With the old credentials, the login screen opens the deleted-account screen instead of
        // the main screen.
        Activity deleted = Driver.next(login);
        assertTrue(deleted instanceof AccountDeletedActivity);
        // The deleted-account screen states how many days remain, here " 10 dias".
        assertTrue(text(deleted, R.id.tv_rest).contains(" 10 dias"));
    }

    @Test
    public void refusedChangesLeaveTheAccountAsItWas() throws Exception {
        Activity account = accountSettings("c15@example.com");
        // A second account whose e-mail this user will try to take.
        post("/cums/user/V1/registerSimple", "{\"email\":\"c15outro@example.com\",\"password\":\"senha12345\"}");
        // an e-mail of another account gets no code
        Driver.click(account, R.id.rl_account_setting_email);
        Activity verify = Driver.next(account);
        ((EditText) verify.findViewById(R.id.et_password)).setText("senha12345");
        Driver.click(verify, R.id.btn_next);
        Driver.await(verify::isFinishing);
        Activity input = Driver.next(verify);
        EditText email = input.findViewById(R.id.et_email);
        // An incomplete address keeps sending off.
        email.setText("c15outro@");
        assertFalse(input.findViewById(R.id.btn_send_code).isEnabled());
        email.setText("c15outro@example.com");
        Driver.click(input, R.id.btn_send_code);
        // The server refuses an address that another account uses, and the screen shows a toast.
        Driver.await(() -> "E-mail já cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        // No code screen was started.
        assertEquals(null, shadowOf(input).peekNextStartedActivity());
        // a Google sign-in the user cancels links nothing
        Driver.click(account, R.id.rl_account_setting_link_google);
        // A cancelled result carries a Status in "googleSignInStatus".
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        // The toast repeats that status code.
        assertEquals("google signIn failure  errorCode:12501", ShadowToast.getTextOfLatestToast());
        // Nothing was linked at the server.
        assertTrue(Driver.server().main.findUser("c15@example.com").socials.isEmpty());
        // a session ended elsewhere sends the user back to the guide, signed out
        post("/cums/user/V1/logout", "{}", UserLocalData.getInstance(account).getAccessToken());
        // The reload after resuming meets the ended session.
        back(account);
        // The app clears its stored token in response.
        Driver.await(() -> UserLocalData.getInstance(account).getAccessToken().isEmpty());
        // The next screen started is the guide.
        assertTrue(Driver.next(account) instanceof GuideActivity);
    }
}
