package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's backend at WebUrl.HOST (http://transport.example/api), which can't be
 * had here. An HTTP server on 127.0.0.1 inside the test JVM, on a free port: the JVM's
 * http.proxyHost/http.proxyPort send the app's requests to it as absolute URIs, routed by path,
 * so no name is looked up. It does the backend's work on in-memory data seeded from
 * stubs/backend/seed.json: SMS codes (the SMS itself is printed to stdout), login and register,
 * tokens, cars with uploaded photos, banners, notices, categories, paged offers, settlement
 * records and the latest version. /files/NAME serves uploads and stubs/backend/files/NAME.
 */
public class StubBackend implements HttpHandler {

    private static final String SEED = "stubs/backend/seed.json";
    private static final String FILES = "stubs/backend/files";
    private static final String FILE_URL = "http://transport.example/files/";

    private final HttpServer mServer;
    private final JsonObject mSeed;
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final Random mRandom = new Random();
    private int mNextCarId = 1;

    private StubBackend() throws IOException {
        mSeed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : mSeed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            for (JsonElement car : user.getAsJsonArray("cars")) {
                car.getAsJsonObject().addProperty("id", mNextCarId++);
            }
            mUsers.put(user.get("mobile").getAsString(), user);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /** Starts a stand-in on 127.0.0.1 and a free port, with fresh data from seed.json. */
    public static StubBackend start() {
        try {
            return new StubBackend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last code "sent" to this mobile and not used yet, or null. */
    public synchronized String codeFor(String mobile) {
        return mCodes.get(mobile);
    }

    /** Logs a known user in as a right code would and returns the token. */
    public synchronized String tokenFor(String mobile) {
        if (!mUsers.containsKey(mobile)) {
            throw new IllegalArgumentException("unknown mobile " + mobile);
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, mobile);
        return token;
    }

    public synchronized void setLatestVersion(String versionCode) {
        mSeed.getAsJsonObject("version").addProperty("versionCode", versionCode);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("/files/")) {
                String name = new File(path).getName();
                body = mUploads.get(name);
                File file = new File(FILES, name);
                if (body == null && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
                type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                JsonElement req = JsonParser.parseReader(new InputStreamReader(
                        exchange.getRequestBody(), StandardCharsets.UTF_8));
                JsonObject reply = route(path, req.isJsonObject() ? req.getAsJsonObject()
                        : new JsonObject());
                if (reply != null) {
                    body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String path, JsonObject req) {
        switch (path) {
            case "/api/users/LoginSendmsg":
                return sendCode(str(req, "mobile"), true);
            case "/api/users/regdit":
                return sendCode(str(req, "mobile"), false);
            case "/api/users/validLogCode":
                return checkCode(req, true);
            case "/api/users/validRegCode":
                return checkCode(req, false);
            case "/api/users/getVersion":
                return version(req);
            case "/api/users/myInfo":
                return info(user(req));
            case "/api/users/getOrderList":
                return orders(user(req), req);
            case "/api/Users/getCarList":
                return cars(user(req));
            case "/api/Users/regCarInfo":
                return addCar(user(req), req);
            case "/api/Users/delCarInfo":
                return deleteCar(user(req), num(req, "id", 0));
            case "/api/Sort/getAdvList":
                return reply(true, 1, "", mSeed.get("banners"));
            case "/api/Sort/getNotice":
                return reply(true, 1, "", mSeed.get("notices"));
            case "/api/Sort/getSort":
                return reply(true, 1, "", mSeed.get("categories"));
            case "/api/Sort/getFacinfolist":
                return offers(req);
            case "/api/Sort/getInfo":
                return offer(num(req, "id", 0));
            default:
                return null;
        }
    }

    private static JsonObject reply(boolean success, int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Message", message);
        reply.addProperty("IsSuccess", success);
        if (data != null) {
            reply.add("Data", data);
        }
        return reply;
    }

    private static String str(JsonObject req, String name) {
        JsonElement e = req.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject req, String name, int fallback) {
        return req.has(name) ? req.get(name).getAsInt() : fallback;
    }

    private JsonObject user(JsonObject req) {
        String mobile = mTokens.get(str(req, "token"));
        return mobile == null ? null : mUsers.get(mobile);
    }

    private JsonObject sendCode(String mobile, boolean login) {
        if (mobile.isEmpty()) {
            return reply(false, 0, "请输入手机号码", null);
        }
        if (login != mUsers.containsKey(mobile)) {
            return reply(true, 2, login ? "该手机号尚未注册" : "该手机号已注册", null);
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        System.out.println("SMS stand-in: code " + code + " sent to " + mobile);
        return reply(true, 1, "验证码已发送", null);
    }

    private JsonObject checkCode(JsonObject req, boolean login) {
        String mobile = str(req, "mobile");
        if (login != mUsers.containsKey(mobile)) {
            return reply(true, 2, login ? "该手机号尚未注册" : "该手机号已注册", null);
        }
        String code = mCodes.get(mobile);
        if (code == null || !code.equals(str(req, "code"))) {
            return reply(true, 0, "验证码错误", null);
        }
        mCodes.remove(mobile);
        if (!login) {
            JsonObject user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("realName", "");
            user.addProperty("status", 0);
            user.add("cars", new JsonArray());
            user.add("orders", new JsonArray());
            mUsers.put(mobile, user);
        }
        JsonObject user = mUsers.get(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("token", tokenFor(mobile));
        data.addProperty("mobile", mobile);
        data.add("status", user.get("status"));
        data.add("realName", user.get("realName"));
        return reply(true, 1, login ? "登录成功" : "注册成功", data);
    }

    private JsonObject version(JsonObject req) {
        JsonObject latest = mSeed.getAsJsonObject("version");
        JsonObject data = new JsonObject();
        data.add("versionCode", latest.get("versionCode"));
        data.add("note", latest.get("note"));
        data.add("downUrl", latest.get("downUrl"));
        data.addProperty("isUpdate",
                latest.get("versionCode").getAsInt() > num(req, "versionCode", 0) ? 1 : 0);
        return reply(true, 1, "", data);
    }

    private JsonObject info(JsonObject user) {
        if (user == null) {
            return reply(false, 0, "请先登录", null);
        }
        float allMoney = 0;
        JsonArray orders = user.getAsJsonArray("orders");
        for (JsonElement order : orders) {
            allMoney += order.getAsJsonObject().get("totleMoney").getAsFloat();
        }
        JsonObject data = new JsonObject();
        data.add("mobile", user.get("mobile"));
        data.add("phone", mSeed.get("servicePhone"));
        data.addProperty("allMoney", allMoney);
        data.addProperty("orderCount", orders.size());
        data.addProperty("carNum", user.getAsJsonArray("cars").size());
        return reply(true, 1, "", data);
    }

    /** One page of the list: DataCount is the whole count, isLast marks the last page. */
    private static JsonObject page(JsonArray all, JsonObject req) {
        int size = Math.max(1, num(req, "pageSize", 20));
        int from = (Math.max(1, num(req, "pageIndex", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        JsonObject reply = reply(true, 1, "", page);
        reply.addProperty("DataCount", all.size());
        reply.addProperty("isLast", from + size >= all.size());
        return reply;
    }

    private JsonObject orders(JsonObject user, JsonObject req) {
        if (user == null) {
            return reply(false, 0, "请先登录", null);
        }
        JsonArray orders = user.getAsJsonArray("orders");
        return orders.size() == 0 ? reply(true, 1, "暂无结算记录", null) : page(orders, req);
    }

    private JsonObject offers(JsonObject req) {
        int facId = num(req, "facId", 0);
        JsonArray offers = new JsonArray();
        for (JsonElement offer : mSeed.getAsJsonArray("offers")) {
            if (offer.getAsJsonObject().get("facId").getAsInt() == facId) {
                offers.add(offer);
            }
        }
        return page(offers, req);
    }

    private JsonObject offer(int id) {
        for (JsonElement offer : mSeed.getAsJsonArray("offers")) {
            if (offer.getAsJsonObject().get("id").getAsInt() == id) {
                return reply(true, 1, "", offer);
            }
        }
        return reply(false, 0, "信息不存在", null);
    }

    private JsonObject cars(JsonObject user) {
        if (user == null) {
            return reply(false, 0, "请先登录", null);
        }
        JsonObject reply = reply(true, 1, "", user.get("cars"));
        reply.addProperty("isLast", true);
        return reply;
    }

    private JsonObject addCar(JsonObject user, JsonObject req) {
        if (user == null) {
            return reply(false, 0, "请先登录", null);
        }
        String carNum = str(req, "carNum");
        JsonObject car = new JsonObject();
        try {
            car.addProperty("cardPic", store(str(req, "cardPic")));
            car.addProperty("drivingCard", store(str(req, "drivingCard")));
        } catch (IOException | IllegalArgumentException e) {
            return reply(false, 0, "相片无法读取", null);
        }
        if (carNum.isEmpty()) {
            return reply(false, 0, "请输入车牌号", null);
        }
        car.addProperty("id", mNextCarId++);
        car.addProperty("carNum", carNum);
        car.addProperty("status", 0);
        user.getAsJsonArray("cars").add(car);
        return reply(true, 1, "提交成功，等待审核", null);
    }

    /**
     * Unpacks a photo as the app packs it (Base64 of the gzip of the image's Base64 text), keeps
     * its bytes under a new file name and returns the URL that serves them.
     */
    private String store(String packed) throws IOException {
        byte[] gzip = Base64.getMimeDecoder().decode(packed);
        byte[] text;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            text = in.readAllBytes();
        }
        byte[] image = Base64.getMimeDecoder().decode(text);
        if (image.length == 0) {
            throw new IOException("empty photo");
        }
        String name = "upload" + (mUploads.size() + 1) + ".jpg";
        mUploads.put(name, image);
        return FILE_URL + name;
    }

    private JsonObject deleteCar(JsonObject user, int id) {
        if (user == null) {
            return reply(false, 0, "请先登录", null);
        }
        JsonArray cars = user.getAsJsonArray("cars");
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                cars.remove(i);
                return reply(true, 1, "删除成功", null);
            }
        }
        return reply(false, 0, "车辆不存在", null);
    }
}
