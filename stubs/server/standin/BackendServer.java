/*
 * Stands in for the app's backend server (the API under /v2/ that HorseAPIService calls), Qiniu's upload host
 * (the SDK's multipart form upload to "/") and the image host (GET /images/<key>): one in-memory okhttp3
 * MockWebServer on 127.0.0.1 and a free port, started once per JVM by get(), which points the app's settings
 * landlords.api.host, landlords.image.host and landlords.upload.host at it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.Fee;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.models.bo.UpgradeBO;
import isz.io.landlords.models.vo.HasPassword;
import isz.io.landlords.models.vo.UserVO;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class BackendServer {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    private static final String ACCESS_KEY = "standin-access-key";
    private static final String SECRET_KEY = "standin-secret-key";
    private static final String TOKEN_SECRET = "standin-token-secret";
    private static final String[] STATUSES = {"copied", "draft", "ready", "used"};

    private static BackendServer instance;

    private static final class User {
        int id;
        String mobile;
        String password;
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, long[]> tokens = new HashMap<>();           // token -> {user id, expires at}
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Integer> owners = new HashMap<>();           // room id -> user id
    private final Map<String, Integer> scans = new HashMap<>();             // uuid -> user id
    private final Set<String> confirmed = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private UpgradeBO upgrade;
    private int nextUserId = 1;
    private int nextRoomId = 1;
    private int nextReqId = 1;

    private BackendServer() {
    }

    public static synchronized BackendServer get() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            s.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return s.dispatch(request);
                }
            });
            try {
                s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            s.reset();
            instance = s;
        }
        // Set on every call: each Robolectric sandbox loads its own copy of this class and so runs its own server.
        String hostPort = "127.0.0.1:" + instance.server.getPort();
        System.setProperty("landlords.api.host", "http://" + hostPort);
        System.setProperty("landlords.image.host", "http://" + hostPort + "/images/");
        System.setProperty("landlords.upload.host", hostPort);
        return instance;
    }

    public synchronized void reset() {
        users.clear();
        tokens.clear();
        rooms.clear();
        owners.clear();
        scans.clear();
        confirmed.clear();
        uploads.clear();
        requests.clear();
        setUpgrade(1, "1.0.0", "http://127.0.0.1:" + server.getPort() + "/download/landlords.apk", false);
    }

    public synchronized int addUser(String mobile, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.mobile = mobile;
        user.password = password;
        users.put(mobile, user);
        return user.id;
    }

    public String tokenFor(String mobile) {
        return tokenFor(mobile, ONE_DAY);
    }

    public synchronized String tokenFor(String mobile, long exp) {
        return issueToken(userOf(mobile), exp);
    }

    public synchronized Room addRoom(String mobile, Room room) {
        Room stored = copy(room);
        stored.setId(nextRoomId++);
        stored.setCreatorId(userOf(mobile).id);
        if (stored.getStatus() == null) {
            stored.setStatus("draft");
        }
        rooms.put(stored.getId(), stored);
        owners.put(stored.getId(), userOf(mobile).id);
        return copy(stored);
    }

    public synchronized List<Room> rooms(String mobile) {
        List<Room> list = new ArrayList<>();
        User user = users.get(mobile);
        for (Room room : rooms.values()) {
            if (user != null && owners.get(room.getId()) == user.id) {
                list.add(copy(room));
            }
        }
        return list;
    }

    public synchronized Room room(String id) {
        Room room = rooms.get(Integer.valueOf(id));
        return room == null ? null : copy(room);
    }

    public synchronized void setUpgrade(int versionCode, String versionName, String url, boolean force) {
        upgrade = new UpgradeBO();
        upgrade.setAppName("jjdd_fd");
        upgrade.setRealVersionCode(versionCode);
        upgrade.setRealVersionName(versionName);
        upgrade.setTipVersionCode(versionCode);
        upgrade.setTipVersionName(versionName);
        upgrade.setDownloadUrl(url);
        upgrade.setForceUpdate(force);
    }

    public synchronized boolean qrScanned(String uuid) {
        return scans.containsKey(uuid);
    }

    public synchronized boolean qrConfirmed(String uuid) {
        return confirmed.contains(uuid);
    }

    /** Puts a file on the image host under that key, as a finished upload does. */
    public synchronized void addUpload(String key, byte[] bytes) {
        uploads.put(key, bytes);
    }

    public synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- the three hosts ----

    private synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request.getMethod() + " " + request.getPath());
        try {
            HttpUrl url = request.getRequestUrl();
            List<String> path = url.pathSegments();
            if (path.get(0).equals("images") && request.getMethod().equals("GET")) {
                return image(String.join("/", path.subList(1, path.size())));
            }
            if (url.encodedPath().equals("/") && request.getMethod().equals("POST")) {
                return qiniuUpload(request);
            }
            if (path.get(0).equals("v2")) {
                return api(request, url, path.subList(1, path.size()));
            }
            return error(404, "not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "服务器错误: " + e);
        }
    }

    private MockResponse image(String key) {
        byte[] bytes = uploads.get(key);
        if (bytes == null) {
            return new MockResponse().setResponseCode(404);
        }
        String type = "application/octet-stream";
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P') {
            type = "image/png";
        } else if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            type = "image/jpeg";
        }
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    /** Qiniu's form upload: fields token, file and an optional key; answers {"key","hash"} with an X-Reqid. */
    private MockResponse qiniuUpload(RecordedRequest request) {
        Map<String, byte[]> form = multipart(request);
        MockResponse response = new MockResponse().setHeader("X-Reqid", "standin-" + (nextReqId++))
                .setHeader("Content-Type", "application/json");
        byte[] token = form.get("token");
        byte[] file = form.get("file");
        if (token == null || !validQiniuToken(new String(token, StandardCharsets.UTF_8))) {
            return response.setResponseCode(401).setBody("{\"error\":\"bad token\"}");
        }
        if (file == null) {
            return response.setResponseCode(400).setBody("{\"error\":\"file is missing\"}");
        }
        String hash = etag(file);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        uploads.put(key, file);
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        body.addProperty("hash", hash);
        return response.setResponseCode(200).setBody(body.toString());
    }

    private MockResponse api(RecordedRequest request, HttpUrl url, List<String> path) {
        String method = request.getMethod();
        String route = method + " " + path.get(0);
        JsonObject body = null;
        if (request.getBodySize() > 0) {
            JsonElement parsed = JsonParser.parseString(request.getBody().readUtf8());
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
        if (route.equals("POST login")) {
            return login(body);
        }
        if (route.equals("GET client")) {
            return json(200, gson.toJson(upgrade));
        }
        User user = userForAuthorization(request.getHeader("Authorization"));
        if (user == null) {
            return error(401, "未登录或登录已过期");
        }
        switch (route) {
            case "PATCH user":
                return changePassword(user, body);
            case "GET qiniu":
                return json(200, gson.toJson(qiniuToken()));
            case "POST qrcodes":
                return qrCode(user, path.get(1), path.get(2));
            case "GET rooms":
                if (path.size() == 1) {
                    return roomList(user, url);
                }
                if (path.get(1).equals("options")) {
                    return json(200, gson.toJson(configuration()));
                }
                if (path.get(1).equals("houses")) {
                    return json(200, houses().toString());
                }
                Room room = ownRoom(user, path.get(1));
                return room == null ? error(404, "房源不存在") : json(200, gson.toJson(room));
            case "POST rooms":
                if (path.size() == 3 && path.get(2).equals("copy")) {
                    return copyRoom(user, path.get(1));
                }
                return newRoom(user, body);
            case "PUT rooms":
                return updateRoom(user, body);
            case "DELETE rooms":
                return deleteRooms(user, path.get(1));
            case "PATCH rooms":
                return changeStatus(user, path.get(1), path.get(3));
            default:
                return error(404, "not found");
        }
    }

    // ---- users and tokens ----

    /** {name, password} checks the password; {name, code, type "mod"} checks the SMS code and makes a new user. */
    private MockResponse login(JsonObject body) {
        UserVO param = gson.fromJson(body, UserVO.class);
        User user = users.get(param.getName());
        if (param.getCode() != null || "mod".equals(param.getType())) {
            if (param.getCode() == null || !param.getCode().equals(cn.smssdk.SMSSDK.lastCode(param.getName()))) {
                return error(468, "验证码错误");
            }
            user = userOf(param.getName());
        } else {
            if (user == null || user.password == null || !user.password.equals(param.getPassword())) {
                return error422("password", "密码或手机号错误");
            }
        }
        HasPassword hasPassword = new HasPassword();
        hasPassword.setHas_password(String.valueOf(user.password != null));
        return json(200, gson.toJson(hasPassword))
                .setHeader("Authorization", "Bearer " + issueToken(user, ONE_DAY));
    }

    /** {password, new_password}: "true" when set (the old one must match when the user has one), else "false". */
    private MockResponse changePassword(User user, JsonObject body) {
        UserVO param = gson.fromJson(body, UserVO.class);
        String newPassword = param.getNewPassword();
        if (newPassword == null || newPassword.isEmpty()
                || (user.password != null && !user.password.equals(param.getPassword()))) {
            return json(200, "false");
        }
        user.password = newPassword;
        return json(200, "true");
    }

    private User userOf(String mobile) {
        if (!users.containsKey(mobile)) {
            addUser(mobile, null);
        }
        return users.get(mobile);
    }

    /** header.payload.sig; payload {"sub": user id, "exp": lifetime in ms from when it is saved, "has_password"}. */
    private String issueToken(User user, long exp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", String.valueOf(user.id));
        payload.addProperty("exp", exp);
        payload.addProperty("has_password", String.valueOf(user.password != null));
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64(payload.toString().getBytes(StandardCharsets.UTF_8));
        String token = unsigned + "." + base64(hmac("HmacSHA256", TOKEN_SECRET, unsigned));
        tokens.put(token, new long[]{user.id, System.currentTimeMillis() + exp});
        return token;
    }

    private User userForAuthorization(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        long[] issued = tokens.get(authorization.substring("Bearer ".length()));
        if (issued == null || System.currentTimeMillis() >= issued[1]) {
            return null;
        }
        for (User user : users.values()) {
            if (user.id == issued[0]) {
                return user;
            }
        }
        return null;
    }

    // ---- QR login on a PC ----

    private MockResponse qrCode(User user, String uuid, String action) {
        if (action.equals("scan")) {
            scans.put(uuid, user.id);
            confirmed.remove(uuid);
            return json(200, "{}");
        }
        Integer scanner = scans.get(uuid);
        if (scanner == null || scanner != user.id) {
            return error(400, "二维码未扫描或已失效，请重新扫描");
        }
        confirmed.add(uuid);
        return json(200, "{}");
    }

    // ---- rooms ----

    private RoomConfiguration configuration() {
        RoomConfiguration configuration = new RoomConfiguration();
        HashMap<String, String> statuses = new HashMap<>();
        statuses.put("copied", "已复制");
        statuses.put("draft", "草稿");
        statuses.put("ready", "可使用");
        statuses.put("used", "已用");
        configuration.setStatuses(statuses);
        configuration.setFitments(names("毛坯", "简装", "精装", "豪装"));
        configuration.setFeeTypes(names("元/㎡·月", "元/月", "按流量计费"));
        configuration.setUseages(names("办公", "商业", "餐饮"));
        return configuration;
    }

    private static HashMap<Integer, String> names(String... names) {
        HashMap<Integer, String> map = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            map.put(i, names[i]);
        }
        return map;
    }

    /** The buildings the server knows. */
    private static JsonArray houses() {
        String[][] known = {
                {"1", "国贸大厦", "北京市朝阳区建国门外大街1号"},
                {"2", "中关村科技大厦", "北京市海淀区中关村大街27号"},
                {"3", "金茂大厦", "上海市浦东新区世纪大道88号"},
                {"4", "平安金融中心", "深圳市福田区益田路5033号"}};
        JsonArray array = new JsonArray();
        for (String[] house : known) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.valueOf(house[0]));
            item.addProperty("name", house[1]);
            item.addProperty("title", house[1]);
            item.addProperty("address", house[2]);
            array.add(item);
        }
        return array;
    }

    /**
     * GET rooms?page&limit&status: {"data": that page of the user's rooms with that status, "count": total}; no "data"
     * when the user has none with that status, which MainActivity shows as its empty view.
     */
    private MockResponse roomList(User user, HttpUrl url) {
        String status = url.queryParameter("status");
        int page = url.queryParameter("page") == null ? 1 : Integer.parseInt(url.queryParameter("page"));
        int limit = url.queryParameter("limit") == null ? 30 : Integer.parseInt(url.queryParameter("limit"));
        List<Room> matching = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (owners.get(room.getId()) == user.id && (status == null || status.equals(room.getStatus()))) {
                matching.add(room);
            }
        }
        int from = Math.min(Math.max(page - 1, 0) * limit, matching.size());
        JsonObject body = new JsonObject();
        if (!matching.isEmpty()) {
            body.add("data", gson.toJsonTree(matching.subList(from, Math.min(from + limit, matching.size()))));
        }
        body.addProperty("count", matching.size());
        return json(200, body.toString());
    }

    private Room ownRoom(User user, String id) {
        Integer roomId;
        try {
            roomId = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
        Integer owner = owners.get(roomId);
        return owner != null && owner == user.id ? rooms.get(roomId) : null;
    }

    private MockResponse newRoom(User user, JsonObject body) {
        Room room = gson.fromJson(body, Room.class);
        room.setId(nextRoomId++);
        room.setCreatorId(user.id);
        if (room.getStatus() == null) {
            room.setStatus("draft");
        }
        fillFees(room);
        rooms.put(room.getId(), room);
        owners.put(room.getId(), user.id);
        return json(201, gson.toJson(room));
    }

    private MockResponse updateRoom(User user, JsonObject body) {
        Room room = gson.fromJson(body, Room.class);
        Room old = room.getId() == null ? null : ownRoom(user, String.valueOf(room.getId()));
        if (old == null) {
            return error(404, "房源不存在");
        }
        if (room.getStatus() == null) {
            room.setStatus(old.getStatus());
        }
        room.setCreatorId(user.id);
        fillFees(room);
        rooms.put(room.getId(), room);
        return new MockResponse().setResponseCode(204);
    }

    /** A fee the app leaves out (blank in the editor) is stored as a zero fee of type 0, as the backend fills it. */
    private static void fillFees(Room room) {
        if (room.getManagefee() == null) {
            room.setManagefee(new Fee());
        }
        if (room.getMaintenance() == null) {
            room.setMaintenance(new Fee());
        }
        if (room.getParkingFee() == null) {
            room.setParkingFee(new Fee());
        }
    }

    private MockResponse copyRoom(User user, String id) {
        Room room = ownRoom(user, id);
        if (room == null) {
            return error(404, "房源不存在");
        }
        Room copy = copy(room);
        copy.setId(nextRoomId++);
        copy.setStatus("copied");
        rooms.put(copy.getId(), copy);
        owners.put(copy.getId(), user.id);
        return json(201, gson.toJson(copy));
    }

    /** {ids} may be comma-joined. */
    private MockResponse deleteRooms(User user, String ids) {
        List<Room> found = ownRooms(user, ids);
        if (found == null) {
            return error(404, "房源不存在");
        }
        for (Room room : found) {
            rooms.remove(room.getId());
            owners.remove(room.getId());
        }
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse changeStatus(User user, String ids, String status) {
        if (!Arrays.asList(STATUSES).contains(status)) {
            return error422("status", "无效的状态");
        }
        List<Room> found = ownRooms(user, ids);
        if (found == null) {
            return error(404, "房源不存在");
        }
        for (Room room : found) {
            room.setStatus(status);
        }
        return new MockResponse().setResponseCode(204);
    }

    /** The user's rooms named by comma-joined ids, or null when one is not there. */
    private List<Room> ownRooms(User user, String ids) {
        List<Room> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            Room room = ownRoom(user, id.trim());
            if (room == null) {
                return null;
            }
            found.add(room);
        }
        return found;
    }

    private Room copy(Room room) {
        return gson.fromJson(gson.toJson(room), Room.class);
    }

    // ---- Qiniu ----

    /** accessKey:signature:URL-safe Base64 of the put policy {"scope","deadline"}, as Qiniu's SDK parses it. */
    private String qiniuToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "landlords");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64Padded(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + base64Padded(hmac("HmacSHA1", SECRET_KEY, encoded)) + ":" + encoded;
    }

    private boolean validQiniuToken(String token) {
        String[] parts = token.split(":");
        return parts.length == 3 && parts[0].equals(ACCESS_KEY)
                && parts[1].equals(base64Padded(hmac("HmacSHA1", SECRET_KEY, parts[2])));
    }

    /** Qiniu's etag of a small file: URL-safe Base64 of 0x16 followed by the SHA-1 of the bytes. */
    private static String etag(byte[] bytes) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(bytes);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return base64Padded(tagged);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> form = new HashMap<>();
        String contentType = request.getHeader("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) {
            return form;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length())
                .split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            form.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    // ---- helpers ----

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** An ErrorModel body {"message"}. */
    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return json(code, body.toString());
    }

    /** A 422 ErrorModel body {"message", "errors": [{"field", "code", "message"}]}. */
    private static MockResponse error422(String field, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("field", field);
        error.addProperty("code", "invalid");
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.add("errors", errors);
        return json(422, body.toString());
    }

    private static byte[] hmac(String algorithm, String key, String data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String base64Padded(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
