// Stand-in for the app's own API server (paths of IMainRestService), which cannot be had here.
// Keeps in memory what the app sends and answers {"code":"200","msg":...,"data":...} from it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

import stubs.server.StandInServer.Call;

import static stubs.server.StandInServer.Json.map;

public class MainApi {

    /** A user as the server keeps it. */
    public static class User {
        public int id;
        public String email, nickName, mobile, icon, deviceToken;
        String passwordHash;
        public int status = 1; // 2 = deleted (recoverable)
        public long deleteTime;
        public int lockType;
        public String lockCode;
        /** openType (0 Facebook, 1 Google) -> {token, nickname, email, icon} */
        public final Map<Integer, JsonObject> socials = new HashMap<>();
        JsonObject reminder;
        /** pageId -> bizIds whose red point shows (empty set: the page's own point) */
        final Map<String, Set<String>> redpoints = new LinkedHashMap<>();
        final Set<String> removedBars = new HashSet<>();
        public JsonObject deletion;
    }

    private static class Session {
        User user;
        String accessToken, refreshToken;
    }

    private final StandInServer server;
    private final JsonObject config;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair loginKey;

    MainApi(StandInServer s) {
        server = s;
        config = loadConfig();
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            loginKey = gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // users, codes, tokens
        s.on("POST", "/cums/user/V1/sendCode", this::sendCode);
        s.on("POST", "/cums/user/V1/sendCodeLogin", this::sendCodeLogin);
        s.on("POST", "/cums/user/V1/verifyCode", this::verifyCode);
        s.on("POST", "/cums/user/V1/resetPwd", this::resetPwd);
        s.on("POST", "/cums/user/V1/resetPassword", this::resetPassword);
        s.on("POST", "/cums/user/V1/registerSimple", this::registerSimple);
        s.on("GET", "/cums/user/V1/getLoginKey", c -> ok(map("key", Base64.getEncoder().encodeToString(loginKey.getPublic().getEncoded()))));
        s.on("POST", "/cums/user/V1/login", this::login);
        s.on("GET", "/cums/user/V1/getUser", this::getUser);
        s.on("POST", "/cums/user/V1/thirdPartyAccountLogin", this::thirdPartyAccountLogin);
        s.on("GET", "/cums/user/V1/getNewUserFlag", c -> ok(map("newUserFlag", bySocial(null, c.query.get("token")) == null ? "1" : "0")));
        s.on("POST", "/cums/user/V1/recoveryUser", this::recoveryUser);
        s.on("POST", "/cums/user/V1/logout", this::logout);
        s.on("POST", "/cums/user/V1/saveLock", this::saveLock);
        s.on("POST", "/cums/user/V1/validatePassword", this::validatePassword);
        s.on("POST", "/cums/user/V1/updateLoginHistory", this::updateLoginHistory);
        s.on("POST", "/cums/user/V1/updateNickName", this::updateNickName);
        s.on("POST", "/cums/user/V1/updatePassword", this::updatePassword);
        s.on("POST", "/cums/user/V1/updateMobile", this::updateMobile);
        s.on("POST", "/cums/user/V1/updateEmail", this::updateEmail);
        s.on("POST", "/cums/user/V1/saveEmail", this::saveEmail);
        s.on("POST", "/cums/user/V1/saveUserSocialite", this::saveUserSocialite);
        s.on("POST", "/cums/user/V1/unbind", this::unbind);
        s.on("POST", "/cums/user/V1/deleteUser", this::deleteUser);
        s.on("GET", "/cums/token/V1/refreshToken", this::refreshToken);
        s.on("GET", "/cums/userReminder/V1/getReminder", this::getReminder);
        s.on("POST", "/cums/userReminder/V1/createOrUpdateReminder", this::createOrUpdateReminder);
        // app configuration
        s.on("POST", "/cams/appConfig/getView", c -> ok(config.get("view")));
        s.on("GET", "/cams/appCategoryCfg/V1/getAppCategoryCfg", c -> ok(categoryCfg(c.query.get("categoryId"))));
        s.on("GET", "/cams/appCategoryCfg/V1/getAppCategoryCfgManualStatementCfg", c -> ok(categoryCfg(c.query.get("categoryId"))));
        s.on("GET", "/cams/userRedpointDisplay/V1/getRedpoint", this::getRedpoint);
        s.on("POST", "/cams/userRedpointDisplay/V1/setRedpoint", this::setRedpoint);
        s.on("GET", "/cams/activityBar/V1/getActivityBar", this::getActivityBar);
        s.on("POST", "/cams/activityBar/V1/removeActivityBar", this::removeActivityBar);
        s.on("POST", "/cams/tip/V1/getTipPage", c -> ok(map("list", config.get("tipPage"))));
    }

    // ---- answers ----

    public static Map<String, Object> ok(Object data) {
        return map("code", "200", "msg", "Sucesso", "data", data);
    }

    public static Map<String, Object> fail(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    static Map<String, Object> tokenUnused() {
        return fail("202", "Sua sessão expirou, faça login novamente");
    }

    static final String NOT_REGISTERED = "1312", IN_USE = "1311", WRONG_PASSWORD = "1313", WRONG_CODE = "1314",
            LINKED_ELSEWHERE = "1315", MISSING = "1001";

    // ---- for tests and the launcher ----

    /** The last verification code sent to an e-mail or phone, null when none is pending. */
    public String lastCode(String target) {
        synchronized (server) {
            return codes.get(key(target));
        }
    }

    public User findUser(String email) {
        synchronized (server) {
            return byEmail(email);
        }
    }

    /** Replaces the entries answered for an app config id (a JSON array of {cfgName, cfgValue0..3}). */
    public void putCategoryCfg(String categoryId, String jsonArray) {
        synchronized (server) {
            config.getAsJsonObject("categoryCfg").add(categoryId, JsonParser.parseString(jsonArray));
        }
    }

    /** Replaces what getView answers (tab visibility, a JSON object). */
    public void putView(String jsonObject) {
        synchronized (server) {
            config.add("view", JsonParser.parseString(jsonObject));
        }
    }

    /** Lights a red point (pageId, optional bizId) for a user, as the server does on news. */
    public void showRedpoint(int userId, String pageId, String bizId) {
        synchronized (server) {
            for (User u : users) {
                if (u.id == userId) {
                    Set<String> ids = u.redpoints.computeIfAbsent(pageId, k -> new LinkedHashSet<>());
                    if (!empty(bizId)) {
                        ids.add(bizId);
                    }
                }
            }
        }
    }

    // ---- lookups ----

    private static String key(String target) {
        return target == null ? "" : target.trim().toLowerCase();
    }

    private User byEmail(String email) {
        for (User u : users) {
            if (u.email != null && key(u.email).equals(key(email))) {
                return u;
            }
        }
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile != null && !key(mobile).isEmpty() && key(u.mobile).equals(key(mobile))) {
                return u;
            }
        }
        return null;
    }

    /** The user linked to a social account id; openType null matches any network. */
    private User bySocial(Integer openType, String socialId) {
        if (socialId == null || socialId.isEmpty()) {
            return null;
        }
        for (User u : users) {
            for (Map.Entry<Integer, JsonObject> e : u.socials.entrySet()) {
                if ((openType == null || openType.equals(e.getKey())) && socialId.equals(StandInServer.Json.str(e.getValue(), "token"))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The user of the token the app sends (header Authorization, with or without "Bearer "). */
    private Session session(Call c) {
        String token = c.header("Authorization");
        if (token == null) {
            token = c.header("token");
        }
        if (token == null) {
            token = c.header("accessToken");
        }
        if (token == null) {
            return null;
        }
        token = token.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        return byAccess.get(token);
    }

    /** The user whose session the call carries, null when none. */
    public User auth(Call c) {
        Session s = session(c);
        return s == null ? null : s.user;
    }

    private User newUser(String email) {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.email = email;
        u.reminder = config.getAsJsonObject("reminder").deepCopy();
        for (JsonElement page : config.getAsJsonArray("redpoints")) {
            u.redpoints.put(page.getAsString(), new LinkedHashSet<>());
        }
        users.add(u);
        return u;
    }

    private Map<String, Object> newSession(User u) {
        Session s = new Session();
        s.user = u;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return map("accessToken", s.accessToken, "refreshToken", s.refreshToken);
    }

    private void endSessions(User u) {
        for (Iterator<Session> it = byAccess.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.user == u) {
                it.remove();
                byRefresh.remove(s.refreshToken);
            }
        }
    }

    private static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("stand-in:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean passwordMatches(User u, String password) {
        return u.passwordHash != null && password != null && u.passwordHash.equals(hash(password));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- verification codes ----

    private Object issueCode(String target) {
        // The four-digit code is only printed to standard output and stored in codes for takeCode
        // and lastCode to read. Nothing is delivered to the e-mail or phone, unlike the app's
        // server, which sends the code to the user.
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key(target), code);
        System.out.println("[stand-in] code for " + target.trim() + ": " + code);
        return ok(null);
    }

    /** True when code is the one last sent to target; it is used up then. */
    private boolean takeCode(String target, String code) {
        String expected = codes.get(key(target));
        if (expected == null || !expected.equals(code == null ? null : code.trim())) {
            return false;
        }
        codes.remove(key(target));
        return true;
    }

    private Object sendCode(Call c) {
        String target = c.str("mobile");
        if (empty(target)) {
            return fail(MISSING, "Informe o e-mail ou o celular");
        }
        if (c.num("type") == 1) {
            User owner = byEmail(target);
            if (c.num("emailType") == 1 && owner == null) {
                return fail(NOT_REGISTERED, "E-mail não cadastrado");
            }
            if (c.num("emailType") == 2 && owner != null && owner != auth(c)) {
                return fail(IN_USE, "E-mail já cadastrado");
            }
        }
        return issueCode(target);
    }

    private Object sendCodeLogin(Call c) {
        String target = c.str("mobile");
        if (empty(target)) {
            return fail(MISSING, "Informe o celular");
        }
        if (byMobile(target) == null && byEmail(target) == null) {
            return fail(NOT_REGISTERED, "Celular não cadastrado");
        }
        return issueCode(target);
    }

    private Object verifyCode(Call c) {
        String target = c.str("mobile");
        if (!takeCode(target, c.str("code"))) {
            return fail(WRONG_CODE, "Código de verificação incorreto");
        }
        verified.add(key(target));
        return ok(null);
    }

    /** New password for an e-mail whose code was verified just before (verifyCode). */
    private Object resetPwd(Call c) {
        String target = c.str("mobile");
        User u = byEmail(target) != null ? byEmail(target) : byMobile(target);
        if (u == null) {
            return fail(NOT_REGISTERED, "E-mail não cadastrado");
        }
        if (empty(c.str("password"))) {
            return fail(MISSING, "Informe a nova senha");
        }
        if (!verified.remove(key(target))) {
            return fail(WRONG_CODE, "Verifique o código antes de trocar a senha");
        }
        u.passwordHash = hash(c.str("password"));
        return ok(null);
    }

    /** New password by the code sent to the phone (sendCodeLogin). */
    private Object resetPassword(Call c) {
        String target = c.str("mobile");
        User u = byMobile(target) != null ? byMobile(target) : byEmail(target);
        if (u == null) {
            return fail(NOT_REGISTERED, "Celular não cadastrado");
        }
        if (empty(c.str("password"))) {
            return fail(MISSING, "Informe a nova senha");
        }
        if (!takeCode(target, c.str("code"))) {
            return fail(WRONG_CODE, "Código de verificação incorreto");
        }
        u.passwordHash = hash(c.str("password"));
        return ok(null);
    }

    // ---- account ----

    private Object registerSimple(Call c) {
        String email = c.str("email");
        if (empty(email) || empty(c.str("password"))) {
            return fail(MISSING, "Informe e-mail e senha");
        }
        if (byEmail(email) != null) {
            return fail(IN_USE, "E-mail já cadastrado");
        }
        User u = newUser(email.trim());
        u.passwordHash = hash(c.str("password"));
        u.nickName = email.trim().split("@")[0];
        return ok(newSession(u));
    }

    private String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, loginKey.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** loginType "1" = e-mail; with encryption "1" both fields are RSA (getLoginKey's key) in Base64. */
    private Object login(Call c) {
        String username = c.str("username");
        String password = c.str("password");
        if ("1".equals(c.str("encryption"))) {
            try {
                username = decrypt(username);
                password = decrypt(password);
            } catch (Exception e) {
                return fail("1316", "Falha ao ler as credenciais, tente novamente");
            }
        }
        User u = byEmail(username);
        if (u == null) {
            return fail(NOT_REGISTERED, "E-mail não cadastrado");
        }
        if (!passwordMatches(u, password)) {
            return fail(WRONG_PASSWORD, "E-mail ou senha incorretos");
        }
        return ok(newSession(u));
    }

    private Object getUser(Call c) {
        Session s = session(c);
        if (s == null) {
            return tokenUnused();
        }
        User u = s.user;
        JsonObject fb = u.socials.get(0), google = u.socials.get(1);
        Map<String, Object> data = map("id", u.id, "email", u.email, "nickName", u.nickName, "mobile", u.mobile,
                "icon", u.icon, "status", u.status, "deleteTime", u.deleteTime, "lockType", u.lockType,
                "lockCode", u.lockCode, "password", u.passwordHash, "token", s.accessToken,
                "facebookFlag", fb == null ? 0 : 1, "googleFlag", google == null ? 0 : 1);
        for (Object[] link : new Object[][]{{"facebook", fb}, {"google", google}}) {
            JsonObject o = (JsonObject) link[1];
            if (o != null) {
                data.put(link[0] + "Nickname", StandInServer.Json.str(o, "nickname"));
                data.put(link[0] + "Icon", StandInServer.Json.str(o, "icon"));
                data.put(link[0] + "Email", StandInServer.Json.str(o, "email"));
            }
        }
        return ok(data);
    }

    private static JsonObject socialOf(Call c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"token", "nickname", "email", "icon"}) {
            o.addProperty(k, c.str(k));
        }
        return o;
    }

    /** Facebook (openType 0) or Google (1): the linked user, else the user of that e-mail, else a new one. */
    private Object thirdPartyAccountLogin(Call c) {
        int openType = c.num("openType");
        String socialId = c.str("token");
        if (empty(socialId)) {
            return fail(MISSING, "Conta social inválida");
        }
        User u = bySocial(openType, socialId);
        boolean isNew = false;
        if (u == null && !empty(c.str("email"))) {
            u = byEmail(c.str("email"));
        }
        if (u == null) {
            u = newUser(empty(c.str("email")) ? null : c.str("email").trim());
            isNew = true;
        }
        u.socials.putIfAbsent(openType, socialOf(c));
        if (u.nickName == null) {
            u.nickName = c.str("nickname");
        }
        if (empty(u.icon)) {
            u.icon = c.str("icon");
        }
        Map<String, Object> data = newSession(u);
        data.put("newUserFlag", isNew ? "1" : "0");
        return ok(data);
    }

    private Object saveUserSocialite(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        if (empty(c.str("token"))) {
            return fail(MISSING, "Conta social inválida");
        }
        User other = bySocial(c.num("openType"), c.str("token"));
        if (other != null && other != u) {
            return fail(LINKED_ELSEWHERE, "Esta conta já está vinculada a outro usuário");
        }
        u.socials.put(c.num("openType"), socialOf(c));
        if (empty(u.icon)) {
            u.icon = c.str("icon");
        }
        return ok(null);
    }

    private Object unbind(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        u.socials.remove(c.num("type"));
        return ok(null);
    }

    private Object recoveryUser(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        u.status = 1;
        u.deleteTime = 0;
        return ok(null);
    }

    private Object deleteUser(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        u.status = 2;
        u.deleteTime = System.currentTimeMillis();
        u.deletion = c.json();
        endSessions(u);
        return ok(null);
    }

    private Object logout(Call c) {
        Session s = session(c);
        if (s == null) {
            return tokenUnused();
        }
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
        return ok(null);
    }

    private Object refreshToken(Call c) {
        Session s = byRefresh.remove(String.valueOf(c.query.get("refreshToken")));
        if (s == null) {
            return tokenUnused();
        }
        byAccess.remove(s.accessToken);
        return ok(newSession(s.user));
    }

    /** lockType 0 none, 1 fingerprint, 3 PIN (lockCode). */
    private Object saveLock(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        u.lockType = c.num("lockType");
        u.lockCode = c.str("lockCode");
        return ok(String.valueOf(u.lockType));
    }

    private Object validatePassword(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        return passwordMatches(u, c.str("password")) ? ok(null) : fail(WRONG_PASSWORD, "Senha incorreta");
    }

    private Object updateLoginHistory(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        u.deviceToken = c.str("deviceToken");
        return ok(null);
    }

    private Object updateNickName(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        if (empty(c.str("nickName"))) {
            return fail(MISSING, "Informe o apelido");
        }
        u.nickName = c.str("nickName").trim();
        return ok(null);
    }

    /** Needs the old password unless the account has none yet (social sign-up). */
    private Object updatePassword(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        if (u.passwordHash != null && !passwordMatches(u, c.str("oldPassword"))) {
            return fail(WRONG_PASSWORD, "Senha atual incorreta");
        }
        if (empty(c.str("newPassword"))) {
            return fail(MISSING, "Informe a nova senha");
        }
        u.passwordHash = hash(c.str("newPassword"));
        return ok(null);
    }

    private Object updateMobile(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        if (!takeCode(c.str("mobile"), c.str("code"))) {
            return fail(WRONG_CODE, "Código de verificação incorreto");
        }
        u.mobile = c.str("mobile").trim();
        return ok(null);
    }

    /** The new e-mail comes in the "mobile" field with the code sent to it (also the signed-in password reset). */
    private Object updateEmail(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        String email = c.str("mobile");
        User owner = byEmail(email);
        if (owner != null && owner != u) {
            return fail(IN_USE, "E-mail já cadastrado");
        }
        if (!takeCode(email, c.str("code"))) {
            return fail(WRONG_CODE, "Código de verificação incorreto");
        }
        if (owner == u) {
            // a signed-in user proving the own e-mail (forgotten password) may reset the password next
            verified.add(key(email));
        }
        u.email = email.trim();
        return ok(null);
    }

    private Object saveEmail(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        String email = c.str("email");
        if (empty(email)) {
            return fail(MISSING, "Informe o e-mail");
        }
        User owner = byEmail(email);
        if (owner != null && owner != u) {
            return fail(IN_USE, "E-mail já cadastrado");
        }
        u.email = email.trim();
        return ok(null);
    }

    // ---- reminders ----

    private Object getReminder(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        JsonObject data = u.reminder.deepCopy();
        data.addProperty("userId", u.id);
        return ok(data);
    }

    private Object createOrUpdateReminder(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        for (String k : new ArrayList<>(u.reminder.keySet())) {
            if (c.json().has(k)) {
                u.reminder.addProperty(k, c.num(k));
            }
        }
        return ok(null);
    }

    // ---- app configuration, red points, activity bar ----

    JsonArray categoryCfg(String categoryId) {
        JsonElement list = config.getAsJsonObject("categoryCfg").get(String.valueOf(categoryId));
        JsonArray out = new JsonArray();
        if (list != null) {
            int n = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                n++;
                if (!o.has("id")) {
                    o.addProperty("id", (categoryId.matches("\\d{1,6}") ? Integer.parseInt(categoryId) * 100 : 0) + n);
                }
                o.addProperty("categoryId", categoryId);
                out.add(o);
            }
        }
        return out;
    }

    /** pageId null: every page whose point shows. */
    private Object getRedpoint(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        String pageId = c.query.get("pageId");
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : u.redpoints.entrySet()) {
            if (pageId == null || pageId.equals(e.getKey())) {
                data.add(map("pageId", e.getKey(), "bizIds", new ArrayList<>(e.getValue()), "display", "1"));
            }
        }
        return ok(data);
    }

    /** display "0" hides the point (of bizId only, when given), "1" shows it. */
    private Object setRedpoint(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        String pageId = c.str("pageId");
        String bizId = c.str("bizId");
        if (empty(pageId)) {
            return fail(MISSING, "pageId ausente");
        }
        if ("1".equals(c.str("display"))) {
            showRedpoint(u.id, pageId, bizId);
        } else if (empty(bizId)) {
            u.redpoints.remove(pageId);
        } else if (u.redpoints.containsKey(pageId)) {
            Set<String> ids = u.redpoints.get(pageId);
            ids.remove(bizId);
            if (ids.isEmpty()) {
                u.redpoints.remove(pageId);
            }
        }
        return ok(null);
    }

    /** The first bar of the config the user has not dismissed, else no data. */
    private Object getActivityBar(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        for (JsonElement e : config.getAsJsonArray("activityBars")) {
            if (!u.removedBars.contains(StandInServer.Json.str(e.getAsJsonObject(), "uuid"))) {
                return ok(e);
            }
        }
        return ok(null);
    }

    private Object removeActivityBar(Call c) {
        User u = auth(c);
        if (u == null) {
            return tokenUnused();
        }
        u.removedBars.add(c.str("uuid"));
        return ok(null);
    }

    // ---- config file ----

    /** stubs/server/standin-data.json (from the project directory), else the same name on the class path. */
    private static JsonObject loadConfig() {
        try {
            Path file = Paths.get(System.getProperty("standin.data", "stubs/server/standin-data.json"));
            if (Files.exists(file)) {
                return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            try (InputStream in = MainApi.class.getResourceAsStream("/standin-data.json")) {
                return JsonParser.parseString(new String(StandInServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data file not found: run from the project directory or set -Dstandin.data", e);
        }
    }

}
