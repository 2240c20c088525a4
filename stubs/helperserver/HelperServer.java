// A stand-in for the app's helper server (the real one can't be had), for tests and local runs.
// It listens on 127.0.0.1 only. Requests and replies are Base64 JSON, as the app expects.
package helperserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.json.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HelperServer {
    public static class User {
        public final String login, password;
        public volatile int balls;
        public User(String login, String password) { this.login = login; this.password = password; }
    }

    public static class Payment {
        public final String token, summa, returnUrl;
        public volatile boolean paid;
        public Payment(String token, String summa, String returnUrl) {
            this.token = token; this.summa = summa; this.returnUrl = returnUrl;
        }
    }

    public volatile String kurs = "100";
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final List<JSONObject> answers = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> pages = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Payment> payments = new ConcurrentHashMap<>();

    private static final byte[] EMPTY = new byte[0];
    private final File folder;
    private final String credentials;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public HelperServer(int port, File folder, String login, String password) throws IOException {
        this.folder = folder;
        this.credentials = login + ":" + password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public void stop() { server.stop(0); executor.shutdownNow(); }

    public synchronized String register(String login, String password) {
        if (login == null || login.isEmpty() || password == null || password.isEmpty())
            throw new IllegalArgumentException("Пустой логин или пароль");
        for (Map.Entry<String, User> e : users.entrySet()) {
            if (!e.getValue().login.equals(login)) continue;
            if (e.getValue().password.equals(password)) return e.getKey();
            throw new IllegalArgumentException("Неверный пароль");
        }
        String token = UUID.randomUUID().toString();
        users.put(token, new User(login, password));
        return token;
    }

    public void setBalls(String token, int balls) {
        User u = users.get(token);
        if (u == null) throw new IllegalArgumentException("Unknown token");
        u.balls = balls;
    }

    public synchronized void markPaid(String id) {
        Payment p = payments.get(id);
        if (p == null) throw new IllegalArgumentException("Unknown payment " + id);
        if (p.paid) return;
        p.paid = true;
        User u = users.get(p.token);
        if (u != null) u.balls += Integer.parseInt(p.summa.trim()) / Integer.parseInt(kurs.trim());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("/webapp/index.php")) api(ex);
            else if (method.equals("GET") && path.startsWith("/files/")) file(ex, path.substring(7));
            else if (method.equals("GET") && path.startsWith("/pay/")) payPage(ex, path.substring(5));
            else send(ex, 404, null, EMPTY);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, EMPTY);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws Exception {
        if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) { send(ex, 401, null, EMPTY); return; }
        JSONObject req = decode(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        if (req == null) { send(ex, 400, null, EMPTY); return; }
        requests.add(req);
        JSONObject reply;
        try {
            reply = action(req);
        } catch (IllegalArgumentException e) {
            reply = obj("Error", e.getMessage());
        }
        send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(reply.toString().getBytes(UTF_8)));
    }

    private boolean authorized(String header) {
        try {
            return header != null && header.regionMatches(true, 0, "Basic ", 0, 6)
                    && new String(Base64.getDecoder().decode(header.substring(6).trim()), UTF_8).equals(credentials);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The JSON object in the form field DataForServer, or null if there is none. */
    private static JSONObject decode(String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !URLDecoder.decode(pair.substring(0, eq), UTF_8).equals("DataForServer")) continue;
            try {
                String b64 = URLDecoder.decode(pair.substring(eq + 1), UTF_8).replace(' ', '+');
                return new JSONObject(new String(Base64.getMimeDecoder().decode(b64), UTF_8));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private JSONObject action(JSONObject req) throws Exception {
        String act = str(req, "p_Action"), token = str(req, "p_Authkey");
        User user = users.get(token);
        if (user == null && !Set.of("GetUpdate", "RegisterUser", "GetKurs").contains(act))
            throw new IllegalArgumentException(act.matches("GetBalans|Pay|GetAnswers|ExistAnswer|SaveAnswers|SaveHtml")
                    ? "Пользователь не найден" : "Unknown action");
        switch (act) {
            case "GetUpdate": {
                File f = new File(folder, "updates.json");
                return obj("updates", f.isFile() ? new JSONObject(Files.readString(f.toPath())) : new JSONObject());
            }
            case "RegisterUser": return obj("token", register(str(req, "p_Login"), str(req, "p_Password")));
            case "GetKurs": return obj("kurs", kurs);
            case "GetBalans": return obj("balls", user.balls);
            case "Pay": {
                String sum = str(req, "p_Summa").trim();
                if (!sum.matches("0*[1-9][0-9]{0,8}")) throw new IllegalArgumentException("Неверная сумма");
                String id = UUID.randomUUID().toString();
                payments.put(id, new Payment(token, String.valueOf(Integer.parseInt(sum)), str(req, "p_ReturnUrl")));
                return obj("confirmationUrl", url() + "/pay/" + id);
            }
            case "GetAnswers": {
                JSONArray list = new JSONArray();
                for (JSONObject a : find(req, "p_QuestionText", "p_QuestionImage"))
                    list.put(obj("text", a.opt("p_OtvetText")).put("image", a.opt("p_OtvetImage"))
                            .put("truefalse", a.opt("p_TrueFalse")).put("ischkbx", a.opt("p_IsChkBx")));
                return obj("answers", list);
            }
            case "ExistAnswer":
                return obj("exist", !find(req, "p_QuestionText", "p_QuestionImage", "p_Cmid").isEmpty());
            case "SaveAnswers": {
                JSONObject a = new JSONObject();
                for (String k : List.of("p_QuestionText", "p_QuestionImage", "p_Cmid", "p_OtvetText", "p_OtvetImage",
                        "p_TrueFalse", "p_IsChkBx")) a.put(k, value(req, k));
                answers.add(a);
                return obj("result", "ok");
            }
            case "SaveHtml":
                pages.add(obj("p_Html", value(req, "p_Html")).put("p_Course", value(req, "p_Course"))
                        .put("p_Cmid", value(req, "p_Cmid")).put("token", token));
                return obj("result", "ok");
            default: throw new IllegalArgumentException("Unknown action");
        }
    }

    private static JSONObject obj(String key, Object value) throws JSONException { return new JSONObject().put(key, value); }

    /** The saved answers whose given fields equal the request's. */
    private List<JSONObject> find(JSONObject req, String... keys) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (answers) {
            for (JSONObject a : answers)
                if (Arrays.stream(keys).allMatch(k -> str(a, k).equals(str(req, k)))) found.add(a);
        }
        return found;
    }

    /** The field as it came (string, number, boolean), or "" when missing or null. */
    private static Object value(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || v == JSONObject.NULL ? "" : v;
    }

    private static String str(JSONObject o, String key) { return value(o, key).toString(); }

    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(folder, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !f.isFile())
            send(ex, 404, null, EMPTY);
        else send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private void payPage(HttpExchange ex, String id) throws IOException {
        Payment p = payments.get(id);
        if (p == null) { send(ex, 404, null, EMPTY); return; }
        String html = "<!DOCTYPE html><meta charset=\"utf-8\"><title>Оплата</title>"
                + "<p>Сумма: " + p.summa + "</p><p>" + (p.paid ? "Оплачено" : "Не оплачено") + "</p>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) { System.err.println("usage: HelperServer port folder [login password]"); System.exit(2); }
        HelperServer s = new HelperServer(Integer.parseInt(args[0]), new File(args[1]),
                args.length > 2 ? args[2] : "API_LOGIN", args.length > 3 ? args[3] : "API_PASSWORD");
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}
