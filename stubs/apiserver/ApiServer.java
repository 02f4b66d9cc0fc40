// Stand-in for the travel API server (used by tests and the start command): a small local HTTP
// server on 127.0.0.1 answering the app's ApiService calls from the accounts in accounts.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {

    /** Success code; the app's ApiException treats the same code as success. */
    public static final int SUCCESS = 200;
    /** Phone number has no company account; data carries registerUrl. */
    public static final int NOT_REGISTERED = 101;
    /** Wrong password, or empty account/password. */
    public static final int LOGIN_FAILED = 1001;
    /** Missing, unknown or revoked token. */
    public static final int TOKEN_INVALID = 1002;
    /** Wrong, missing or already used verification code. */
    public static final int CODE_INVALID = 1003;
    /** Unknown path. */
    public static final int NOT_FOUND = 404;

    public static final int DEFAULT_PORT = 18765;

    /** One device/active report. */
    public static final class ActiveReport {
        public final long timestamp;
        public final String osVersion;
        public final String userAgent;

        ActiveReport(long timestamp, String osVersion, String userAgent) {
            this.timestamp = timestamp;
            this.osVersion = osVersion;
            this.userAgent = userAgent;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String MSG_NOT_REGISTERED = "该手机号尚未开通企业账号";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final String registerUrl;
    private final Map<String, JsonObject> accountsByPhone = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> accountsByUid = new HashMap<String, JsonObject>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, List<ActiveReport>> reports = new ConcurrentHashMap<String, List<ActiveReport>>();

    private ApiServer(int port) throws IOException {
        JsonObject file = loadData();
        registerUrl = file.get("registerUrl").getAsString();
        JsonArray accounts = file.getAsJsonArray("accounts");
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            accountsByPhone.put(account.get("phone").getAsString(), account);
            accountsByUid.put(account.get("uid").getAsString(), account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static ApiServer start(int port) {
        try {
            ApiServer apiServer = new ApiServer(port);
            apiServer.server.start();
            return apiServer;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the API server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The device/active reports recorded for that uid, oldest first. */
    public List<ActiveReport> activeReports(String uid) {
        List<ActiveReport> list = reports.get(uid);
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<ActiveReport>(list);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer apiServer = start(port);
        System.out.println("Travel API stand-in listening on http://127.0.0.1:" + apiServer.port() + "/");
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("accounts.json");
        if (in == null) {
            throw new IOException("apiserver/accounts.json not found on the class path");
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> form = parseForm(exchange);
            String headerToken = exchange.getRequestHeaders().getFirst("token");
            JsonObject answer;
            if ("user/login".equals(path)) {
                answer = login(form.get("account"), form.get("password"));
            } else if ("user/sendCode".equals(path)) {
                answer = sendCode(form.get("account"));
            } else if ("user/loginByCode".equals(path)) {
                answer = loginByCode(form.get("account"), form.get("code"));
            } else if ("user/logout".equals(path)) {
                String token = form.get("token");
                if (token != null) {
                    tokens.remove(token);
                }
                answer = result(SUCCESS, "success", new JsonObject());
            } else if ("device/active".equals(path)) {
                answer = active(headerToken, form.get("osVersion"),
                        exchange.getRequestHeaders().getFirst("User-Agent"));
            } else if ("home".equals(path)) {
                answer = home(headerToken, exchange.getRequestHeaders().getFirst("uid"));
            } else {
                send(exchange, 404, result(NOT_FOUND, "not found", new JsonObject()));
                return;
            }
            send(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private JsonObject login(String phone, String password) {
        if (isEmpty(phone) || isEmpty(password)) {
            return result(LOGIN_FAILED, "请输入账号和密码", new JsonObject());
        }
        JsonObject account = accountsByPhone.get(phone);
        if (account == null) {
            return notRegistered();
        }
        if (!password.equals(account.get("password").getAsString())) {
            return result(LOGIN_FAILED, "账号或密码错误", new JsonObject());
        }
        return signIn(account);
    }

    private JsonObject sendCode(String phone) {
        if (isEmpty(phone)) {
            return result(LOGIN_FAILED, "请输入手机号", new JsonObject());
        }
        if (!accountsByPhone.containsKey(phone)) {
            return notRegistered();
        }
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        SmsGateway.send(phone, code);
        return result(SUCCESS, "success", new JsonObject());
    }

    private JsonObject loginByCode(String phone, String code) {
        if (isEmpty(phone)) {
            return result(LOGIN_FAILED, "请输入手机号", new JsonObject());
        }
        JsonObject account = accountsByPhone.get(phone);
        if (account == null) {
            return notRegistered();
        }
        if (isEmpty(code) || !pendingCodes.remove(phone, code)) {
            return result(CODE_INVALID, "验证码错误", new JsonObject());
        }
        return signIn(account);
    }

    private JsonObject home(String token, String uid) {
        String owner = token == null ? null : tokens.get(token);
        if (owner == null || !owner.equals(uid)) {
            return tokenInvalid();
        }
        return result(SUCCESS, "success", accountsByUid.get(owner).getAsJsonObject("home").deepCopy());
    }

    private JsonObject active(String token, String osVersion, String userAgent) {
        String owner = token == null ? null : tokens.get(token);
        if (owner == null) {
            return tokenInvalid();
        }
        List<ActiveReport> list = reports.computeIfAbsent(owner, k -> new ArrayList<ActiveReport>());
        synchronized (list) {
            list.add(new ActiveReport(System.currentTimeMillis(), osVersion, userAgent));
        }
        return result(SUCCESS, "success", new JsonObject());
    }

    private JsonObject signIn(JsonObject account) {
        String uid = account.get("uid").getAsString();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("token", token);
        return result(SUCCESS, "success", data);
    }

    private JsonObject notRegistered() {
        JsonObject data = new JsonObject();
        data.addProperty("registerUrl", registerUrl);
        return result(NOT_REGISTERED, MSG_NOT_REGISTERED, data);
    }

    private static JsonObject tokenInvalid() {
        return result(TOKEN_INVALID, "登录已失效，请重新登录", new JsonObject());
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
