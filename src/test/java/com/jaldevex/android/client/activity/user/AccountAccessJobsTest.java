/*
 * End-to-end Robolectric tests of the account screens against the StandInServer that
 * Driver.begin() returns: each test opens the guide through the splash, types into fields, clicks,
 * and waits for the next started activity or a toast. Each test then checks both the device's
 * UserLocalData and the server's user records. open() is for screens that start at once, while
 * after() and awaitNext() wait for screens that start only after a network reply. Facebook and
 * Google sign-ins are answered by delivering result Intents to the guide through its shadow.
 * ShadowGraphRequest, registered in @Config, answers the Graph /me call from the ACCOUNTS map that
 * facebookAnswers fills before the result arrives.
 */
package com.jaldevex.android.client.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.guide.OnboardingChatActivity;
import com.jaldevex.android.client.activity.guide.TutorialActivity;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountDeletedActivity;
import com.jaldevex.android.client.ui.OptionConfirmDialog;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubs.server.MainApi;
import stubs.server.StandInServer;

/** Sign up, log in, Facebook and Google, reactivation, password resets, update prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountAccessJobsTest.ShadowGraphRequest.class)
public class AccountAccessJobsTest {

    /**
     * Ten characters; the login test's nine-character "senha1234" still lets the button be
     * clicked, while the seven-character "senha12" leaves both register and login buttons
     * disabled.
     */
    private static final String PW = "senha12345";

    @Test
    public void signUpGoesThroughTutorialAndChatToMain() throws Exception {
        StandInServer server = Driver.begin();
        Activity register = open(guide(), R.id.rl_sign_email);
        fill(register, "a2@example.com", PW, PW);
        Activity tutorial = after(register, R.id.btn_register);
        assertEquals(TutorialActivity.class, tutorial.getClass());
        MainApi.User user = server.main.findUser("a2@example.com");
        assertEquals(user.id, UserLocalData.getInstance(tutorial).getId());
        assertFalse(UserLocalData.getInstance(tutorial).getAccessToken().isEmpty());
        // The page sequence checked here depends on the tutorial starting at its first page right
        // after registering.
        assertFalse(tutorial.findViewById(R.id.tv_come_on).isShown()); // the first page offers only "Próximo"
        assertTrue(Driver.shown(tutorial.findViewById(R.id.tv_money_1)));
        // Two taps on tv_next come before tv_come_on is tapped; the test relies on tv_come_on
        // being clickable by then.
        Driver.tap(tutorial, R.id.tv_next);
        Driver.tap(tutorial, R.id.tv_next);
        Driver.tap(tutorial, R.id.tv_come_on);
        Activity chat = Driver.next(tutorial);
        assertEquals(OnboardingChatActivity.class, chat.getClass());
        // The chat option appears only after asynchronous work, so the test polls find(), which
        // walks the whole decor view for a TextView with exactly this text.
        Driver.await(() -> find(chat, "Só quero conhecer o app") != null);
        assertTrue(find(chat, "Só quero conhecer o app").performClick());
        assertEquals(MainActivity.class, Driver.next(chat).getClass());
    }

    @Test
    public void signUpRefusesBadInputAndATakenEmail() throws Exception {
        Driver.begin();
        Driver.signUp("a2taken@example.com", PW);
        // Clearing the stored user after Driver.signUp makes the next launch run signed out, so
        // the splash leads to the guide.
        UserLocalData.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
        Activity register = open(guide(), R.id.rl_sign_email);
        // A domain with no dot must keep the register button disabled before any request is made.
        fill(register, "a2bad@example", PW, PW);
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        fill(register, "a2new@example.com", "senha12", "senha12");
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        // A confirmation differing by one trailing character shows the mismatch error and keeps
        // the button disabled.
        fill(register, "a2new@example.com", PW, PW + "x");
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_password_error_confirm).getVisibility());
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        // A taken address passes every local check, so the refusal can only come from the server's
        // reply, seen as a toast with no activity started.
        fill(register, "a2taken@example.com", PW, PW);
        Driver.click(register, R.id.btn_register);
        Driver.await(() -> "E-mail já cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void logInSendsEncryptedCredentialsAndOpensMain() throws Exception {
        // registered() leaves the account on the server but nothing stored locally.
        StandInServer server = registered("a3@example.com");
        Activity login = open(guide(), R.id.tv_login);
        fill(login, "a3@example.com", PW, null);
        Activity main = after(login, R.id.btn_login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(server.main.findUser("a3@example.com").id, UserLocalData.getInstance(main).getId());
        assertFalse(UserLocalData.getInstance(main).getAccessToken().isEmpty());
    }

    @Test
    public void logInRefusesAWrongPasswordAndSendsUnknownUsersToSignUp() throws Exception {
        registered("a3wrong@example.com");
        Activity login = open(guide(), R.id.tv_login);
        // Long enough to enable the button but wrong, so the failure comes back from the server
        // and no token may be stored.
        fill(login, "a3wrong@example.com", "senha1234", null);
        Driver.click(login, R.id.btn_login);
        Driver.await(() -> "E-mail ou senha incorretos".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(UserLocalData.getInstance(login).getAccessToken().isEmpty());
        fill(login, "a3wrong@example.com", "senha12", null);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // An address the server does not know leads to the sign-up screen instead of an error
        // toast.
        fill(login, "a3nobody@example.com", PW, null);
        assertEquals(RegisterActivity.class, after(login, R.id.btn_login).getClass());
    }

    @Test
    public void facebookWithoutEmailAsksForItThenKnowsTheAccount() throws Exception {
        StandInServer server = Driver.begin();
        Activity guide = guide();
        Driver.click(guide, R.id.rl_continue_facebook);
        // With a null email the /me JSON has no "email" key, so the app has to ask for one on
        // AddFacebookEmailActivity.
        facebookAnswers(guide, "fb-4001", "Ana Face", null);
        Activity addEmail = awaitNext(guide);
        assertEquals(AddFacebookEmailActivity.class, addEmail.getClass());
        type(addEmail, R.id.et_email, "a4@example");
        assertFalse(addEmail.findViewById(R.id.btn_register).isEnabled());
        type(addEmail, R.id.et_email, "a4@example.com");
        assertEquals(TutorialActivity.class, after(addEmail, R.id.btn_register).getClass());
        MainApi.User user = server.main.findUser("a4@example.com");
        assertEquals("Ana Face", user.nickName);
        assertEquals("https://graph.example/fb-4001.png", user.icon);
        // signed out, the same Facebook account again (no e-mail from Facebook): the account is known
        UserLocalData.getInstance(addEmail).clearUserInfo();
        // The user object read earlier is compared afterwards, so the account made above must
        // still be known after this call.
        Driver.begin();
        guide = guide();
        Driver.click(guide, R.id.rl_continue_facebook);
        // Same Facebook id and still no email: the app has to recognise the account by the social
        // id alone and go straight to MainActivity.
        facebookAnswers(guide, "fb-4001", "Ana Face", null);
        Activity main = awaitNext(guide);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(user.id, UserLocalData.getInstance(main).getId());
    }

    @Test
    public void facebookWithEmailSignsUpAtOnce() throws Exception {
        StandInServer server = Driver.begin();
        Activity guide = guide();
        Driver.click(guide, R.id.rl_continue_facebook);
        facebookAnswers(guide, "fb-4002", "Bia Face", "a4mail@example.com");
        assertEquals(TutorialActivity.class, awaitNext(guide).getClass());
        // get(0) throws if the user has no social entries, so this asserts the Facebook link was
        // recorded at sign-up.
        assertNotNull(server.main.findUser("a4mail@example.com").socials.get(0));
    }

    @Test
    public void googleSignsUpANewUserAndLogsInAnExistingOne() throws Exception {
        StandInServer server = Driver.begin();
        Activity guide = guide();
        Driver.click(guide, R.id.rl_continue_google);
        googleAnswers(guide, "g-5001", "Caio Google", "a5@example.com");
        Activity tutorial = awaitNext(guide);
        assertEquals(TutorialActivity.class, tutorial.getClass());
        MainApi.User user = server.main.findUser("a5@example.com");
        assertEquals(user.id, UserLocalData.getInstance(tutorial).getId());
        assertEquals("Caio Google", user.nickName);
        // a user who signed up with a password continues with Google under the same e-mail
        Driver.signUp("a5pw@example.com", PW);
        UserLocalData.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
        Driver.begin();
        guide = guide();
        Driver.click(guide, R.id.rl_continue_google);
        googleAnswers(guide, "g-5002", "Dora", "a5pw@example.com");
        assertEquals(MainActivity.class, awaitNext(guide).getClass());
        // get(1) requires at least two social entries on this user after continuing with Google.
        assertNotNull(server.main.findUser("a5pw@example.com").socials.get(1));
    }

    @Test
    public void googleCancelledStaysOnTheGuide() throws Exception {
        Driver.begin();
        Activity guide = guide();
        Driver.click(guide, R.id.rl_continue_google);
        // signInScreen consumes the started intent, so later checks of getNextStartedActivity see
        // only what the cancel leads to.
        ShadowActivity.IntentForResult sent = signInScreen(guide);
        assertEquals(999, sent.requestCode);
        // A cancelled result carrying status 12501; the toast text below repeats that code
        // verbatim, double space included.
        shadowOf(guide).receiveResult(sent.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        Driver.idle();
        assertEquals("google signIn failure  errorCode:12501", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void deletedAccountIsKeptDeletedOrReactivated() throws Exception {
        StandInServer server = registered("a6@example.com");
        MainApi.User user = server.main.findUser("a6@example.com");
        // Marks the account as deleted three days ago (3 × 86,400,000 ms), so login has to lead to
        // AccountDeletedActivity.
        user.status = 2;
        user.deleteTime = System.currentTimeMillis() - 3 * 86_400_000L;
        Activity deleted = logIn(guide(), "a6@example.com", PW);
        assertEquals(AccountDeletedActivity.class, deleted.getClass());
        // With the deletion three days back, the remaining-time text has to contain 7 between
        // spaces.
        assertTrue(((TextView) deleted.findViewById(R.id.tv_rest)).getText().toString().contains(" 7 "));
        // Keeping the deletion finishes the screen, clears the local token and leaves the server
        // status at 2.
        Driver.click(deleted, R.id.tv_keep_delete);
        assertTrue(deleted.isFinishing());
        assertTrue(UserLocalData.getInstance(deleted).getAccessToken().isEmpty());
        assertEquals(2, user.status);
        deleted = logIn(guide(), "a6@example.com", PW);
        // Reverting has to set the server status back to 1 and open the main screen with a stored
        // token.
        Activity main = after(deleted, R.id.tv_revert);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(1, user.status);
        assertFalse(UserLocalData.getInstance(main).getAccessToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetByEmailCode() throws Exception {
        StandInServer server = registered("a7@example.com");
        // Two screens that open at once: login, then the forgotten-password input.
        Activity input = open(open(guide(), R.id.tv_login), R.id.tv_forget_pwd);
        type(input, R.id.et_email, "a7@example.com");
        Activity verify = after(input, R.id.btn_send_code);
        // lastCode reads the code the server issued, so the test types exactly what the user would
        // have received.
        String code = server.main.lastCode("a7@example.com");
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4};
        // Each character goes into its own box; substring throws if the code is shorter than four
        // characters.
        for (int i = 0; i < 4; i++) {
            type(verify, boxes[i], code.substring(i, i + 1));
        }
        // No click here: filling the fourth box is expected to submit the code and start the next
        // screen by itself.
        Activity modify = awaitNext(verify);
        assertEquals(ModifyOrResetPasswordActivity.class, modify.getClass());
        type(modify, R.id.et_password, "novaSenha77");
        type(modify, R.id.et_password_confirm, "novaSenha77");
        assertEquals(GuideActivity.class, after(modify, R.id.btn_confirm).getClass());
        // loginCode bypasses the app, so these two results show the new password works and the old
        // one no longer does.
        assertEquals("200", loginCode("a7@example.com", "novaSenha77"));
        assertEquals("1313", loginCode("a7@example.com", PW));
    }

    @Test
    public void wrongCodeAndUnknownEmailAreRefused() throws Exception {
        StandInServer server = registered("a7bad@example.com");
        Activity input = open(open(guide(), R.id.tv_login), R.id.tv_forget_pwd);
        // An unknown address gets a toast and no verify screen.
        type(input, R.id.et_email, "a7nobody@example.com");
        Driver.click(input, R.id.btn_send_code);
        Driver.await(() -> "E-mail não cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(input).getNextStartedActivity());
        type(input, R.id.et_email, "a7bad@example.com");
        Activity verify = after(input, R.id.btn_send_code);
        // Picks a digit different from the real code's start: a real "0000" gives "1111", anything
        // else gives "0000"; only the first character is typed, four times.
        String wrong = server.main.lastCode("a7bad@example.com").equals("0000") ? "1111" : "0000";
        for (int id : new int[]{R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4}) {
            type(verify, id, wrong.substring(0, 1));
        }
        // A wrong code shows tv_code_error and empties the boxes, starting with the first.
        Driver.await(() -> verify.findViewById(R.id.tv_code_error).getVisibility() == View.VISIBLE);
        assertEquals("", ((EditText) verify.findViewById(R.id.et_code1)).getText().toString());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void passwordIsResetBySmsCode() throws Exception {
        StandInServer server = registered("a8@example.com");
        // Setting the mobile directly on the server record ties the phone number to the account.
        server.main.findUser("a8@example.com").mobile = "11987654321";
        Activity reset = Driver.start(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
        // Typed in display form; the code is awaited under the digits-only number, so the app must
        // send it in that form.
        type(reset, R.id.et_reset_pwd_username, "(11) 98765-4321");
        Driver.click(reset, R.id.btn_reset_pwd_send_code);
        Driver.await(() -> server.main.lastCode("11987654321") != null);
        // The "x" prefix makes the code wrong while the real code stays known for the retry.
        type(reset, R.id.et_reset_pwd_code, "x" + server.main.lastCode("11987654321"));
        type(reset, R.id.et_reset_password, "novaSenha88");
        Driver.click(reset, R.id.btn_reset_pwd_submit);
        Driver.await(() -> "Código de verificação incorreto".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_reset_pwd_code, server.main.lastCode("11987654321"));
        // Eight letters with no digit; the assertion ties a dialog that is not showing to the
        // request not being sent.
        type(reset, R.id.et_reset_password, "abcdefgh");
        Driver.click(reset, R.id.btn_reset_pwd_submit);
        assertFalse("a weak password is not sent", ShadowDialog.getLatestDialog().isShowing());
        type(reset, R.id.et_reset_password, "novaSenha88");
        // Only the final valid password leads to the login screen.
        assertEquals(LoginActivity.class, after(reset, R.id.btn_reset_pwd_submit).getClass());
        assertEquals("200", loginCode("a8@example.com", "novaSenha88"));
    }

    @Test
    public void updatePromptIsForcedOrOptionalByConfig7() throws Exception {
        StandInServer server = Driver.begin();
        // Forcing config for category 7: with cfgValue1 "0" and cfgValue2 "1" the prompt is
        // expected to have no tv_bottom button.
        String forced = "[{\"cfgName\":\"Android_APP_VERSION\",\"cfgValue0\":\"1.0.0\",\"cfgValue1\":\"0\",\"cfgValue2\":\"1\"}]";
        try {
            server.main.putCategoryCfg("7", forced);
            Activity guide = guide();
            OptionConfirmDialog dialog = updateDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_bottom).getVisibility());
            dialog.findViewById(R.id.btn_top).performClick();
            // The top button starts an intent for the com.android.vending package, and the dialog
            // stays up, so a forced prompt cannot be dismissed.
            Intent store = shadowOf(guide).getNextStartedActivity();
            assertEquals("com.android.vending", store.getPackage());
            assertTrue(dialog.isShowing());
            // Swapping the two flags turns the prompt optional, which is expected to add "Agora
            // não" as a dismiss button.
            server.main.putCategoryCfg("7", forced.replace("\"cfgValue1\":\"0\",\"cfgValue2\":\"1\"", "\"cfgValue1\":\"1\",\"cfgValue2\":\"0\""));
            // Clears the shown-dialog list so updateDialog finds the new prompt, not the forced
            // one still showing.
            ShadowDialog.reset();
            Driver.mainScreen("a9@example.com");
            dialog = updateDialog();
            TextView later = dialog.findViewById(R.id.tv_bottom);
            assertEquals("Agora não", later.getText().toString());
            later.performClick();
            assertFalse(dialog.isShowing());
        } finally {
            // Restored in finally so this test's forced config does not outlast it, even when an
            // assertion fails.
            server.main.putCategoryCfg("7", "[{\"cfgName\":\"Android_APP_VERSION\",\"cfgValue0\":\"0.9.0\",\"cfgValue1\":\"1\",\"cfgValue2\":\"1\"}]");
        }
    }

    // ---- helpers ----

    /** A user signed up at the stand-in who has not logged in on this device. */
    private static StandInServer registered(String email) throws Exception {
        StandInServer server = Driver.begin();
        Driver.signUp(email, PW);
        // Without clearing, the app would start signed in and skip the guide.
        UserLocalData.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
        return server;
    }

    /**
     * Returns whatever the splash started once it finishes; the tests call it while signed out,
     * when that is the guide.
     */
    private static Activity guide() throws Exception {
        Activity splash = Driver.launch(null);
        Driver.await(splash::isFinishing);
        return Driver.next(splash);
    }

    /**
     * Waits for the network reply, so the result may be MainActivity, RegisterActivity or
     * AccountDeletedActivity, depending on the account.
     */
    private static Activity logIn(Activity guide, String email, String password) throws Exception {
        Activity login = open(guide, R.id.tv_login);
        fill(login, email, password, null);
        return after(login, R.id.btn_login);
    }

    /** Clicks a view that opens the next screen at once. */
    private static Activity open(Activity a, int id) throws Exception {
        Driver.click(a, id);
        return Driver.next(a);
    }

    /** Clicks a view whose next screen comes after a network answer. */
    private static Activity after(Activity a, int id) throws Exception {
        Driver.click(a, id);
        return awaitNext(a);
    }

    /**
     * Polls with peek so the intent stays queued; Driver.next then takes it.
     */
    private static Activity awaitNext(Activity a) throws Exception {
        Driver.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Driver.next(a);
    }

    /**
     * setText fires the screen's text watchers; Driver.idle then runs posted work so button states
     * and auto-submits settle before the next check.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        Driver.idle();
    }

    /**
     * A null confirm skips the confirmation field, as the login screen needs.
     */
    private static void fill(Activity a, String email, String password, String confirm) {
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, password);
        if (confirm != null) {
            type(a, R.id.et_password_confirm, confirm);
        }
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Pre-order depth-first search returning the first exact text match; the instanceof check in
     * the loop condition means a plain View ends the loop at once.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits for a showing OptionConfirmDialog, then returns the first one in the shown list,
     * showing or not, which is why the test resets the list between prompts.
     */
    private static OptionConfirmDialog updateDialog() throws InterruptedException {
        Driver.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof OptionConfirmDialog && d.isShowing()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof OptionConfirmDialog) {
                return (OptionConfirmDialog) d;
            }
        }
        throw new AssertionError();
    }

    /** The stand-in's own login (plain fields): its code for these credentials. */
    private static String loginCode(String email, String password) throws Exception {
        // Sends email and password as plain JSON fields with loginType "1", not through the app's
        // login request.
        JSONObject body = new JSONObject().put("username", email).put("password", password).put("loginType", "1");
        Request request = new Request.Builder().url(Driver.server().url() + "/cums/user/V1/login")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        // try-with-resources closes the response; the result is the "code" string from the reply,
        // such as "200" or "1313" in the tests.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getString("code");
        }
    }

    // ---- sign-in services: plain stand-ins answering through the SDKs' own entry points ----

    /** The sign-in screen the SDK started for a result (it is not rebuilt: the test answers for it). */
    private static ShadowActivity.IntentForResult signInScreen(Activity guide) {
        // Asserts the SDK started something before reading the intent-for-result and its request
        // code.
        assertNotNull(shadowOf(guide).getNextStartedActivity());
        return shadowOf(guide).getNextStartedActivityForResult();
    }

    /** Facebook's login screen finishes with a token for the account; the Graph stand-in answers /me. */
    private static void facebookAnswers(Activity guide, String id, String name, String email) throws Exception {
        JSONObject me = new JSONObject().put("id", id).put("name", name)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://graph.example/" + id + ".png")));
        if (email != null) {
            me.put("email", email);
        }
        ShadowGraphRequest.ACCOUNTS.put(id, me);
        ShadowActivity.IntentForResult sent = signInScreen(guide);
        // The SDK's own login request object is read back from the started intent because building
        // the result needs it.
        Parcelable request = sent.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token's user id is the account id, so ShadowGraphRequest can map the token back to
        // the ACCOUNTS entry.
        AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id,
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The result factory is not public, so it is found by reflection, with the parameter type
        // taken from the request's runtime class.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        // Delivers RESULT_OK with the result under the key the SDK reads, as if its login screen
        // had finished.
        shadowOf(guide).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
    }

    /** Google's sign-in screen finishes with the account, as its result Intent carries it. */
    private static void googleAnswers(Activity guide, String id, String name, String email) throws Exception {
        // The email in this JSON decides whether the app signs up a new user or logs in an
        // existing one.
        JSONObject json = new JSONObject().put("id", id).put("displayName", name).put("email", email)
                .put("photoUrl", "https://photos.example/" + id + ".png").put("expirationTime", "4102444800")
                .put("grantedScopes", new org.json.JSONArray().put("email").put("profile")).put("obfuscatedIdentifier", id);
        ShadowActivity.IntentForResult sent = signInScreen(guide);
        // The same request code the cancel test expects.
        assertEquals(999, sent.requestCode);
        shadowOf(guide).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(json.toString())));
    }

    /** Stand-in for the Facebook Graph API: /me answers the account of the token's user. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * Keyed by Facebook user id; static and never cleared here, so entries persist across
         * tests in the class.
         */
        static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();

        @RealObject
        GraphRequest real;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // A request with no token, or with a user absent from ACCOUNTS, gets no answer.
            JSONObject me = real.getAccessToken() == null ? null : ACCOUNTS.get(real.getAccessToken().getUserId());
            // Answers only the "me" path; any other request's callback is never called.
            if ("me".equals(real.getGraphPath()) && me != null && real.getCallback() != null) {
                GraphResponse response = new GraphResponse(real, null, me.toString(), me);
                // The callback is posted to the main looper so it runs on the next idle, like a
                // reply arriving later.
                new Handler(Looper.getMainLooper()).post(() -> real.getCallback().onCompleted(response));
            }
            // Returns null instead of a task.
            return null;
        }
    }
}
