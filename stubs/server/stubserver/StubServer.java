/*
 * StubServer: the small working replacement for the maker's back end (SSO, resource, homework
 * "ws", statistics "tj", the web pages and the LAN file server), which cannot be had. One Java
 * program on com.sun.net.httpserver and fastjson; no app classes. It keeps its state in memory,
 * starts from /stubserver/seed.json and computes every answer from that state.
 *
 * Envelope: every JSON reply is one flat object, the model's properties beside "statusCode": 200
 * and "bizCode": "0". Failures: statusCode 200 with a non-zero bizCode (MessConstants codes), except
 * a login with a wrong user or password, which answers statusCode 404 (bizCode "40011") in the body.
 * Unknown or missing access_token: bizCode "40002". A token whose age reaches tokenLifetimeMillis:
 * HTTP 401, no body. One live token per user: a new login replaces (invalidates) the old token.
 * Only the login, the client-version call, the web pages (which check their own token parameter),
 * /image/ and /files/ skip the token check. GET endpoints called by POST answer 42001, and the
 * other way round 42002; a missing parameter answers 41010, an unknown object 40007.
 *
 * Rules it computes:
 * - Arranging a case to a class creates one job (markState "0", statisticsState "0", createTime
 *   now, no scanned answers). 50017 when the class already has the case, 50009 when the class has
 *   no students. Cancelling removes the job; 50014 once the job has scanned answers.
 *   Classes to arrange = the teacher's classes of the subject without the case; classes to cancel
 *   = those with the case and no scanned answers.
 * - A scanned job has one answer per submitted student and question (an optional question only
 *   for the students who chose it); an answer has one row per sub-question (queScore each) and
 *   one or two answer images. Students of the class who did not submit are the job's unpaid ones.
 * - Saving a mark stores the posted rows (rightFlg, stuQueScore; markStatus becomes "1"), the
 *   annotation strings verbatim and the mark options (replacing the answer's options).
 *   Level questions need a level rightFlg or a score, scored questions a stuQueScore in
 *   0..queScore, else 41010.
 * - markFlag of a student and question = "1" when all its rows are marked; markingFlag of a
 *   question = "1" when every student who answered it is marked.
 * - markProgress = marked rows / all rows x 100 over the job (one decimal; exactly 100 only when
 *   every row is marked; 0 without answers).
 * - Row score: level rows (tngType "1" cases, queFormIndex != 100) take rightFlg "0","1","3","5",
 *   "7","9" = levels 0..5 and score level/5 x queScore; scored rows (tngType "2", or queFormIndex
 *   100) score stuQueScore. Unmarked rows score 0.
 * - setMarkOver: 50015 while any row is unmarked (or nothing was scanned); else markState "1",
 *   statisticsState "1", and the statistics are computed and kept with the job.
 * - Statistics of a job: per student scoreAssem = sum of queScore of the rows answered,
 *   stuJobGrade = sum of row scores, scoringRate = stuJobGrade / scoreAssem x 100 (one decimal),
 *   gradeLv >= 90 -> 1, >= 75 -> 2, >= 60 -> 3, else 4; 5 (grade 0, rate "0.0", scoreAssem = case
 *   total without optional questions) for a student who did not submit. Per question: scoringRate
 *   = scores / queScores of its answers x 100. Class average = mean rate of submitting students.
 *   Mark options: per option the distinct students who got it on any question of the job.
 *   Knowledge points: per point the rate over the questions that carry it.
 * - History of a student: one row per job of the class and subject with statisticsState "1" (of
 *   the same tngType when given, created no later than the given job) the student submitted,
 *   oldest first, bzTime = the job's createTime.
 * - Last analysis of a class: the job of the class and subject with statisticsState "1" that was
 *   finished last; its three lowest questions. None: no caseRecentDto.
 * - Job list of a class: jobs of the class and subject created within |arrangeDays| days (all
 *   when 0 or absent), of the given markState when given, newest first.
 *
 * Tests: StubServer s = StubServer.start(StubServer.PORT); ... s.stop(); (fresh state every start).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The port the app's URL strings name (http://localhost:18080/...). */
    public static final int PORT = 18080;
    static final String SSO = "/cjn-sso/api/v3";
    static final String RES = "/cjn-resource/api/v3";
    static final String WS = "/cjn-ws/api/v3";
    static final String TJ = "/cjn-tj/api/v3";
    static final String WEB = "/cjn-web/assets/cjn/html/mobile/";

    /** Token lifetime; a token whose age reaches it answers HTTP 401 (0 expires every token). */
    public volatile long tokenLifetimeMillis = 8L * 3600 * 1000;

    final Data data;
    final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();   // token -> session
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    interface Handler {
        JSONObject handle(Req r);
    }

    static final class Route {
        final String method;
        final boolean auth;
        final Handler handler;

        Route(String method, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
        }
    }

    static final class Session {
        final Data.Teacher teacher;
        final long issued;

        Session(Data.Teacher teacher, long issued) {
            this.teacher = teacher;
            this.issued = issued;
        }
    }

    /** One request: query parameters, JSON body (POST), the token's teacher, the time. */
    static final class Req {
        String method, path;
        Map<String, String> q;
        JSONObject body;
        Data.Teacher user;
        long now;

        String p(String name) {
            String v = q.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) {
            String v = p(name);
            if (v == null) throw new Biz("41010");
            return v;
        }

        JSONObject body() {
            if (body == null) throw new Biz("41010");
            return body;
        }
    }

    /** A failure answered as statusCode 200 with this bizCode. */
    static final class Biz extends RuntimeException {
        final String code;

        Biz(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ life cycle

    /** Loads a fresh state from the seed and starts listening on localhost at the given port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the stub server on port " + port, e);
        }
    }

    private StubServer(int port) throws IOException {
        data = Data.load(System.currentTimeMillis());
        Sso.register(this);
        Arrange.register(this);
        Mark.register(this);
        Statistics.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        this.port = http.getAddress().getPort();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver-" + this.port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Stops at once and frees the port; a new start() may follow right away. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        StubServer s = start(port);
        System.out.println("stub server listening on http://localhost:" + s.port + "/ (teacher1 / 123abc, teacher2 / 123456)");
    }

    // ------------------------------------------------------------------ read-only accessors for tests

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://localhost:" + port;
    }

    /** The live token of a login id, or null. */
    public String tokenOf(String loginId) {
        synchronized (data) {
            for (Map.Entry<String, Session> e : sessions.entrySet()) {
                if (e.getValue().teacher.loginId.equals(loginId)) return e.getKey();
            }
            return null;
        }
    }

    /** The current password of a login id (changes with updateUserPassword), or null. */
    public String passwordOf(String loginId) {
        synchronized (data) {
            for (Data.Teacher t : data.teachers) if (t.loginId.equals(loginId)) return t.password;
            return null;
        }
    }

    /** A job as getHwClassJobByUuId answers it (HwClassJob shape, without envelope), or null. */
    public JSONObject jobJson(String jobUuid) {
        synchronized (data) {
            Data.Job j = data.jobs.get(jobUuid);
            return j == null ? null : data.jobJson(j);
        }
    }

    /** The uuid of the job of a case in a class, or null. */
    public String jobUuid(String classUuid, String tngCaseUuid) {
        synchronized (data) {
            Data.Job j = data.job(classUuid, tngCaseUuid);
            return j == null ? null : j.guuid;
        }
    }

    /** "METHOD /path" of every request so far, in order. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    // ------------------------------------------------------------------ tokens

    String issueToken(Data.Teacher t, long now) {
        sessions.values().removeIf(s -> s.teacher == t);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(t, now));
        return token;
    }

    /** The teacher of a live token, or null (unknown or expired) – used by the web pages. */
    Data.Teacher webUser(String token, long now) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || now - s.issued >= tokenLifetimeMillis) return null;
        return s.teacher;
    }

    // ------------------------------------------------------------------ routing

    void route(String method, String path, boolean auth, Handler h) {
        routes.put(path, new Route(method, auth, h));
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            log.add(method + " " + path);
            long now = System.currentTimeMillis();
            synchronized (data) {
                if (path.startsWith(WEB)) {
                    String html = WebPages.page(this, path.substring(WEB.length()), q, now);
                    if (html == null) send(ex, 404, "text/plain", bytes("not found"));
                    else send(ex, 200, "text/html;charset=UTF-8", bytes(html));
                } else if (path.startsWith("/image/") || path.startsWith("/outer/image/") || path.startsWith("/files/")) {
                    WebPages.file(this, ex, path, q);
                } else {
                    api(ex, method, path, q, body, now);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                JSONObject o = new JSONObject(true);
                o.put("statusCode", 500);
                o.put("bizCode", "00001");
                o.put("message", String.valueOf(t));
                send(ex, 500, "application/json;charset=UTF-8", bytes(o.toJSONString()));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body, long now)
            throws IOException {
        Route rt = routes.get(path);
        if (rt == null) {
            JSONObject o = new JSONObject(true);
            o.put("statusCode", 404);
            o.put("bizCode", "00003");
            o.put("message", "未知的方法");
            send(ex, 404, "application/json;charset=UTF-8", bytes(o.toJSONString()));
            return;
        }
        JSONObject out;
        try {
            if (!rt.method.equals(method)) throw new Biz("GET".equals(rt.method) ? "42001" : "42002");
            Req r = new Req();
            r.method = method;
            r.path = path;
            r.q = q;
            r.now = now;
            if (rt.auth) {
                Session s = q.get("access_token") == null ? null : sessions.get(q.get("access_token"));
                if (s == null) throw new Biz("40002");
                if (now - s.issued >= tokenLifetimeMillis) {
                    send(ex, 401, null, new byte[0]);
                    return;
                }
                r.user = s.teacher;
            }
            if ("POST".equals(method) && body.length > 0) {
                try {
                    r.body = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw new Biz("43001");
                }
            }
            JSONObject model = rt.handler.handle(r);
            if (model != null && model.containsKey("statusCode")) {
                out = model;            // a handler's own envelope (the login's 404)
            } else {
                out = new JSONObject(true);
                out.put("statusCode", 200);
                out.put("bizCode", "0");
                if (model != null) out.putAll(model);
            }
        } catch (Biz b) {
            out = new JSONObject(true);
            out.put("statusCode", 200);
            out.put("bizCode", b.code);
        }
        send(ex, 200, "application/json;charset=UTF-8", bytes(out.toJSONString()));
    }

    // ------------------------------------------------------------------ plumbing

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }
}
