// Stand-in for the Zendesk help-desk API v2 (paths of IZendeskRestService), which cannot be had here:
// users, tickets ("requests"), their comments and uploaded attachments, kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

import static stubs.server.StandInServer.Json.map;
import static stubs.server.StandInServer.Json.str;
import static stubs.server.StandInServer.json;

/**
 * Admin calls (search, create_or_update, identities) carry "Basic " + the admin token of app config 8
 * (cfgValue0); end-user calls carry Basic base64("email/token:" + api token of config 8, cfgValue1)
 * and act for the user who owns that e-mail.
 */
public class ZendeskApi {

    private final StandInServer server;
    private long nextId = 360000001000L;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** upload token -> attachments */
    private final Map<String, JsonArray> uploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    ZendeskApi(StandInServer s) {
        server = s;
        s.on("GET", "/api/v2/users/search.json", this::search);
        s.on("POST", "/api/v2/users/create_or_update.json", this::createOrUpdate);
        s.on("POST", "/api/v2/users/{id}/identities.json", this::addIdentity);
        s.on("POST", "/api/v2/requests.json", this::createRequest);
        s.on("GET", "/api/v2/requests.json", this::listRequests);
        s.on("GET", "/api/v2/requests/{id}.json", this::showRequest);
        s.on("PUT", "/api/v2/requests/{id}.json", this::addComment);
        s.on("GET", "/api/v2/requests/{id}/comments.json", this::listComments);
        s.on("POST", "/api/v2/uploads.json", this::upload);
        s.on("GET", "/attachments/token/{token}/{name}", this::download);
    }

    // ---- for tests: an agent answers a ticket ----

    /** Adds an agent comment (status e.g. "pending", "solved"; null keeps it) and lights the app's red point 24. */
    public void agentReply(String requestId, String body, String status) {
        synchronized (server) {
            JsonObject request = request(requestId);
            if (request == null) {
                throw new IllegalArgumentException("no request " + requestId);
            }
            addComment(request, agent().get("id").getAsLong(), body, new JsonArray());
            if (status != null) {
                request.addProperty("status", status);
            }
            JsonObject requester = userById(request.get("requester_id").getAsLong());
            try {
                server.main.showRedpoint(Integer.parseInt(str(requester, "external_id")), "24", requestId);
            } catch (NumberFormatException ignored) {
                // a requester without the app's user id gets no red point
            }
        }
    }

    // ---- auth ----

    private static final Reply UNAUTHORIZED = json(401, map("error", "Couldn't authenticate you"));

    private JsonObject config8() {
        JsonArray cfg = server.main.categoryCfg("8");
        return cfg.size() > 0 ? cfg.get(0).getAsJsonObject() : new JsonObject();
    }

    private boolean isAdmin(Call c) {
        String admin = str(config8(), "cfgValue0");
        return admin != null && ("Basic " + admin).equals(c.header("Authorization"));
    }

    /** The end user of "Basic base64(email/token:apiToken)", null when the token or user is wrong. */
    private JsonObject endUser(Call c) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int cut = decoded.indexOf("/token:");
        if (cut < 0 || !decoded.substring(cut + 7).equals(str(config8(), "cfgValue1"))) {
            return null;
        }
        return userByEmail(decoded.substring(0, cut));
    }

    // ---- users ----

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private JsonObject userById(long id) {
        for (JsonObject u : users) {
            if (u.get("id").getAsLong() == id) {
                return u;
            }
        }
        return null;
    }

    /** Matches the primary e-mail or any e-mail identity. */
    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) {
            for (JsonElement i : u.getAsJsonArray("identities")) {
                if (email != null && email.trim().equalsIgnoreCase(str(i.getAsJsonObject(), "value"))) {
                    return u;
                }
            }
        }
        return null;
    }

    private JsonObject agent() {
        JsonObject a = userByEmail("support@helpdesk.example");
        return a != null ? a : newUser("support@helpdesk.example", "Suporte", null, "agent");
    }

    private JsonObject newUser(String email, String name, String externalId, String role) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("url", server.url() + "/api/v2/users/" + u.get("id") + ".json");
        u.addProperty("name", name);
        u.addProperty("email", email);
        u.addProperty("external_id", externalId);
        u.addProperty("role", role);
        u.addProperty("verified", true);
        u.addProperty("active", true);
        u.addProperty("locale", "pt-BR");
        u.addProperty("time_zone", "Brasilia");
        u.addProperty("created_at", now());
        u.addProperty("updated_at", now());
        u.add("identities", new JsonArray());
        users.add(u);
        identity(u, email);
        return u;
    }

    private JsonObject identity(JsonObject user, String email) {
        for (JsonElement i : user.getAsJsonArray("identities")) {
            if (email.equalsIgnoreCase(str(i.getAsJsonObject(), "value"))) {
                return i.getAsJsonObject();
            }
        }
        JsonObject i = new JsonObject();
        i.addProperty("id", nextId++);
        i.addProperty("user_id", user.get("id").getAsLong());
        i.addProperty("type", "email");
        i.addProperty("value", email);
        i.addProperty("verified", true);
        i.addProperty("primary", user.getAsJsonArray("identities").size() == 0);
        i.addProperty("created_at", now());
        user.getAsJsonArray("identities").add(i);
        return i;
    }

    /** A user as the API shows it (identities are not part of the user object). */
    private static JsonObject shown(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("identities");
        return o;
    }

    private Object search(Call c) {
        if (!isAdmin(c)) {
            return UNAUTHORIZED;
        }
        JsonArray found = new JsonArray();
        for (JsonObject u : users) {
            // Only the external_id query parameter is matched here, so a search that sends the
            // real endpoint's free-text query parameter finds no users in this stub.
            if (c.query.get("external_id") != null && c.query.get("external_id").equals(str(u, "external_id"))) {
                found.add(shown(u));
            }
        }
        // This stub always returns every match in one page with null next_page and previous_page,
        // and listRequests and listComments do the same. The real API paginates long lists and
        // fills next_page with a link to the next page.
        return map("users", found, "count", found.size(), "next_page", null, "previous_page", null);
    }

    /** Finds the user by external_id, then e-mail; updates it, or creates one (201). */
    private Object createOrUpdate(Call c) {
        if (!isAdmin(c)) {
            return UNAUTHORIZED;
        }
        JsonObject in = c.json().getAsJsonObject("user");
        String email = str(in, "email");
        if (in == null || email == null || !email.contains("@")) {
            return json(422, map("error", "RecordInvalid", "description", "Email: is invalid"));
        }
        JsonObject u = null;
        for (JsonObject each : users) {
            if (str(in, "external_id") != null && str(in, "external_id").equals(str(each, "external_id"))) {
                u = each;
            }
        }
        if (u == null) {
            u = userByEmail(email);
        }
        if (u == null) {
            u = newUser(email, str(in, "name") == null ? email : str(in, "name"), str(in, "external_id"), "end-user");
            return json(201, map("user", shown(u)));
        }
        for (String k : new String[]{"name", "external_id", "role"}) {
            if (str(in, k) != null) {
                u.addProperty(k, str(in, k));
            }
        }
        identity(u, email);
        u.addProperty("updated_at", now());
        return map("user", shown(u));
    }

    private Object addIdentity(Call c) {
        if (!isAdmin(c)) {
            return UNAUTHORIZED;
        }
        JsonObject u;
        try {
            u = userById(Long.parseLong(c.pathParams.get("id")));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            return json(404, map("error", "RecordNotFound", "description", "Not found"));
        }
        JsonObject in = c.json().getAsJsonObject("identity");
        String email = str(in, "value");
        if (email == null || !email.contains("@")) {
            return json(422, map("error", "RecordInvalid", "description", "Value: is invalid"));
        }
        JsonObject owner = userByEmail(email);
        if (owner != null && owner != u) {
            return json(422, map("error", "RecordInvalid", "description", "Value: " + email + " is already being used by another user"));
        }
        return json(201, map("identity", identity(u, email)));
    }

    // ---- requests and comments ----

    private JsonObject request(String id) {
        for (JsonObject r : requests) {
            if (r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject ownRequest(Call c, JsonObject user) {
        JsonObject r = request(c.pathParams.get("id"));
        return r != null && r.get("requester_id").getAsLong() == user.get("id").getAsLong() ? r : null;
    }

    private static final Reply NOT_FOUND = json(404, map("error", "RecordNotFound", "description", "Not found"));

    private void addComment(JsonObject request, long authorId, String body, JsonArray uploadTokens) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.addProperty("type", "Comment");
        comment.addProperty("request_id", request.get("id").getAsLong());
        comment.addProperty("body", body);
        comment.addProperty("html_body", "<div class=\"zd-comment\"><p>" + escape(body) + "</p></div>");
        comment.addProperty("plain_body", body);
        comment.addProperty("public", true);
        comment.addProperty("author_id", authorId);
        JsonArray attachments = new JsonArray();
        for (JsonElement t : uploadTokens) {
            JsonArray a = uploads.remove(t.getAsString());
            if (a != null) {
                attachments.addAll(a);
            }
        }
        comment.add("attachments", attachments);
        comment.addProperty("created_at", now());
        comments.computeIfAbsent(request.get("id").getAsString(), k -> new ArrayList<>()).add(comment);
        request.addProperty("updated_at", now());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    private static JsonArray tokens(JsonObject comment) {
        JsonElement t = comment == null ? null : comment.get("uploads");
        return t != null && t.isJsonArray() ? t.getAsJsonArray() : new JsonArray();
    }

    private Object createRequest(Call c) {
        JsonObject user = endUser(c);
        if (user == null) {
            return UNAUTHORIZED;
        }
        JsonObject in = c.json().getAsJsonObject("request");
        JsonObject comment = in == null ? null : in.getAsJsonObject("comment");
        if (comment == null || str(comment, "body") == null || str(comment, "body").trim().isEmpty()) {
            return json(422, map("error", "RecordInvalid", "description", "Description: cannot be blank"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        r.addProperty("url", server.url() + "/api/v2/requests/" + r.get("id") + ".json");
        r.addProperty("subject", str(in, "subject") == null ? str(comment, "body") : str(in, "subject"));
        r.addProperty("description", str(comment, "body"));
        r.addProperty("status", "new");
        r.addProperty("requester_id", user.get("id").getAsLong());
        r.add("custom_fields", in.has("custom_fields") ? in.get("custom_fields") : new JsonArray());
        r.addProperty("created_at", now());
        requests.add(r);
        addComment(r, user.get("id").getAsLong(), str(comment, "body"), tokens(comment));
        return json(201, map("request", r));
    }

    private Object listRequests(Call c) {
        JsonObject user = endUser(c);
        if (user == null) {
            return UNAUTHORIZED;
        }
        JsonArray own = new JsonArray();
        for (JsonObject r : requests) {
            if (r.get("requester_id").getAsLong() == user.get("id").getAsLong()) {
                own.add(r);
            }
        }
        return map("requests", own, "count", own.size(), "next_page", null, "previous_page", null);
    }

    private Object showRequest(Call c) {
        JsonObject user = endUser(c);
        if (user == null) {
            return UNAUTHORIZED;
        }
        JsonObject r = ownRequest(c, user);
        return r == null ? NOT_FOUND : map("request", r);
    }

    /** The requester's comment reopens a solved request; a closed one takes no more comments. */
    private Object addComment(Call c) {
        JsonObject user = endUser(c);
        if (user == null) {
            return UNAUTHORIZED;
        }
        JsonObject r = ownRequest(c, user);
        if (r == null) {
            return NOT_FOUND;
        }
        if ("closed".equals(str(r, "status"))) {
            return json(422, map("error", "RecordInvalid", "description", "Status: closed prevents ticket update"));
        }
        JsonObject in = c.json().getAsJsonObject("request");
        JsonObject comment = in == null ? null : in.getAsJsonObject("comment");
        if (comment == null || (str(comment, "body") == null && tokens(comment).size() == 0)) {
            return json(422, map("error", "RecordInvalid", "description", "Comment: cannot be blank"));
        }
        addComment(r, user.get("id").getAsLong(), str(comment, "body"), tokens(comment));
        r.addProperty("status", "open");
        return map("request", r);
    }

    private Object listComments(Call c) {
        JsonObject user = endUser(c);
        if (user == null) {
            return UNAUTHORIZED;
        }
        JsonObject r = ownRequest(c, user);
        if (r == null) {
            return NOT_FOUND;
        }
        List<JsonObject> list = comments.getOrDefault(r.get("id").getAsString(), new ArrayList<>());
        return map("comments", list, "count", list.size(), "next_page", null, "previous_page", null);
    }

    // ---- uploads ----

    private Object upload(Call c) {
        if (endUser(c) == null && !isAdmin(c)) {
            return UNAUTHORIZED;
        }
        String name = c.query.get("filename");
        if (name == null || name.trim().isEmpty()) {
            name = "file";
        }
        // Each call gets a fresh token here, and any token query parameter is ignored. The real
        // API can add a file to an existing upload when that parameter names its token.
        String token = UUID.randomUUID().toString().replace("-", "");
        files.put(token, c.body);
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.addProperty("file_name", name);
        a.addProperty("content_url", server.url() + "/attachments/token/" + token + "/" + urlEncode(name));
        a.addProperty("content_type", contentType(name));
        a.addProperty("size", c.body.length);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(c.body));
            if (image != null) {
                a.addProperty("width", image.getWidth());
                a.addProperty("height", image.getHeight());
            }
        } catch (Exception ignored) {
            // not an image: no size
        }
        JsonArray list = new JsonArray();
        list.add(a);
        uploads.put(token, list);
        return json(201, map("upload", map("token", token, "attachment", a, "attachments", list)));
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "application/octet-stream";
    }

    private Object download(Call c) {
        byte[] bytes = files.get(c.pathParams.get("token"));
        return bytes == null ? NOT_FOUND : new Reply(200, contentType(c.pathParams.get("name")), bytes);
    }
}
