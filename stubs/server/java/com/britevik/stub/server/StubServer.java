/*
 * Server stand-in for the app's backend: an HTTP server on 127.0.0.1 answering the JSON that
 * APIManager posts (body = JSON object, session token in the "token" header, repeated slashes in
 * paths folded). State lives in memory (State), reference data in seed.json. Run main() for the
 * app (port from the first argument, -Dxjkh.port, or 8088); tests call start(port) and read the
 * state through the accessors below.
 */
package com.britevik.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: its folded path, body fields (query fields merged in), session member and base URL. */
    static final class Req {
        String path, base;
        JSONObject body = new JSONObject();
        State.Member me;

        String s(String k) {
            return body.getString(k);
        }

        int i(String k, int def) {
            BigDecimal v = State.money(s(k));
            return v == null ? def : v.intValue();
        }

        BigDecimal m(String k) {
            return State.money(s(k));
        }

        String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    /** A non-JSON answer (image, page, file, or a redirect to location). */
    static final class Raw {
        final String type;
        final byte[] bytes;
        String location;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String body) {
            return new Raw("text/html; charset=utf-8", ("<html><head><meta charset='utf-8'>"
                    + "<meta name='viewport' content='width=device-width'></head><body>" + body
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }

        static Raw redirect(String to) {
            Raw r = html("<a href='" + to + "'>" + to + "</a>");
            r.location = to;
            return r;
        }
    }

    final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public static void main(String[] a) throws IOException {
        String port = a.length > 0 ? a[0] : System.getProperty("xjkh.port", "8088");
        StubServer s = start(Integer.parseInt(port));
        System.out.println("[stub-server] listening on " + s.url());
    }

    /** Starts a server with fresh state; port 0 picks a free port (see port() and url()). */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer();
        AccountApi.register(s);
        LoanApi.register(s);
        WalletFriendApi.register(s);
        HelpCertApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    void on(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    /** A route that needs a logged-in member; without one it answers result 0. */
    void onAuth(String path, Handler h) {
        on(path, r -> r.me == null ? fail("请先登录") : h.handle(r));
    }

    static JSONObject ok(String message) {
        JSONObject j = new JSONObject(true);
        j.put("result", 1);
        j.put("message", message);
        return j;
    }

    static JSONObject fail(String message) {
        JSONObject j = new JSONObject(true);
        j.put("result", 0);
        j.put("message", message);
        return j;
    }

    void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            // "//Cert/X" reaches the URI parser as authority "Cert" and path "/X"; put it back together.
            URI u = ex.getRequestURI();
            String raw = (u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "")
                    + (u.getRawPath() == null ? "" : u.getRawPath());
            raw = raw.replaceAll("/+", "/");
            r.path = raw.startsWith("/") ? raw.substring(1) : raw;
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            readForm(ex.getRequestURI().getRawQuery(), r.body);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.body.putAll(JSON.parseObject(text));
            else readForm(text, r.body);
            Object out;
            synchronized (state) {
                r.me = state.tokens.get(ex.getRequestHeaders().getFirst("token"));
                Handler h = route(r.path);
                out = h == null ? null : h.handle(r);
            }
            if (out == null) {
                send(ex, 404, "application/json; charset=utf-8", fail("接口不存在").toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw) {
                Raw page = (Raw) out;
                if (page.location != null) ex.getResponseHeaders().set("Location", page.location);
                send(ex, page.location == null ? 200 : 302, page.type, page.bytes);
            } else {
                byte[] json = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail("服务器错误").toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Handler route(String path) {
        String p = path.toLowerCase();
        Handler h = routes.get(p);
        for (int cut = p.lastIndexOf('/'); h == null && cut > 0; cut = p.lastIndexOf('/', cut - 1)) {
            h = routes.get(p.substring(0, cut) + "/*");
        }
        return h;
    }

    private static void readForm(String q, JSONObject into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- state for tests and the operator (all synchronized with the request handling) ----

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            String[] c = state.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** The code drawn in the last Tool/PicCode image for this phone, or null. */
    public String lastPicCode(String phone) {
        synchronized (state) {
            return state.picCodes.get(phone);
        }
    }

    public State.Member member(String phone) {
        synchronized (state) {
            return state.byMobile(phone);
        }
    }

    /** The session token of a member, as the app stores it after login; null when none. */
    public String tokenOf(String phone) {
        synchronized (state) {
            for (Map.Entry<String, State.Member> e : state.tokens.entrySet()) {
                if (e.getValue().mobile.equals(phone)) return e.getKey();
            }
            return null;
        }
    }

    /** A new session of the member, as a login opens it; returns its token. */
    public String login(String phone) {
        synchronized (state) {
            return AccountApi.session(state, state.byMobile(phone)).getString("token");
        }
    }

    /** Creates an account directly (no SMS), e.g. for a test's second party. */
    public State.Member addMember(String phone, String password, String name) {
        synchronized (state) {
            State.Member m = state.addMember(phone, password);
            m.name = name == null ? "" : name;
            return m;
        }
    }

    /** Customer service grants or removes the lending permission (IsCJ). */
    public void setLender(String phone, boolean lender) {
        synchronized (state) {
            state.byMobile(phone).lender = lender;
        }
    }

    /** Marks every certification item of the member done (what the cert pages do one by one). */
    public void certify(String phone) {
        synchronized (state) {
            state.certifyAll(state.byMobile(phone));
        }
    }

    public void setBalance(String phone, String money) {
        synchronized (state) {
            state.byMobile(phone).balance = new BigDecimal(money);
        }
    }

    public List<State.Loan> loans() {
        synchronized (state) {
            return new ArrayList<>(state.loans.values());
        }
    }

    public List<State.Record> pendingRecharges() {
        synchronized (state) {
            return new ArrayList<>(state.pendingRecharges);
        }
    }

    /** Staff confirm a recharge request: the money reaches the balance and the record list. */
    public void confirmRecharge(int recordId) {
        synchronized (state) {
            for (State.Record r : state.pendingRecharges) {
                if (r.id != recordId) continue;
                State.Member m = state.members.get(r.member);
                m.balance = m.balance.add(r.money);
                r.status = 1;
                r.balanceAfter = m.balance;
                r.at = state.now();
                m.records.remove(r);
                m.records.add(0, r);
                state.pendingRecharges.remove(r);
                state.notify(m, "充值成功", "您的充值" + State.fmt(r.money) + "元已到账。");
                return;
            }
            throw new IllegalArgumentException("no pending recharge " + recordId);
        }
    }

    /** Staff confirm a renewal paid by transfer (RenewPay with a payment method). */
    public void confirmRenewPay(int renewId) {
        synchronized (state) {
            LoanApi.applyRenewal(state, state.renewals.get(renewId));
        }
    }

    /** Messages the member has, newest first (Content, Title, AddTime). */
    public List<JSONObject> messages(String phone) {
        synchronized (state) {
            return new ArrayList<>(state.byMobile(phone).messages);
        }
    }

    public List<String> leaveMessages() {
        synchronized (state) {
            return new ArrayList<>(state.leaveMsgs);
        }
    }

    /** Moves the server's clock, e.g. to make a loan overdue. */
    public void shiftClockDays(int days) {
        synchronized (state) {
            state.clockShift += days * State.DAY;
        }
    }

    /** The seeded reference data, live: a test may change e.g. version.VerSionNO. */
    public JSONObject seed() {
        return state.seed;
    }
}
