// Stand-in for the business server: a plain-Java HTTP server on 127.0.0.1 holding its state in memory, seeded from data.json beside it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One envelope both ways. Request: form field JSONData = {"TRAN_CD": code, "REQ_DATA": {...}}.
 * Reply: {"TRAN_CD": code, "RSLT_CD": "0000" or "9999", "RSLT_MSG": text, "RESP_DATA": [{...}]}.
 * A transaction is one method named after its code without "MYCD_MBL_" (MG_DATA keeps its name),
 * taking REQ_DATA and returning the fields of RESP_DATA's single element; it refuses by throwing
 * Refused. A GET serves a small page, standing in for the web pages the config points at.
 */
public class BizServer {
    public static final String DATA_FILE = "stubs/server/data.json";

    private final JsonObject data;
    private HttpServer http;
    private JsonObject user;   // the user logged in with P007, null after P002

    static class Refused extends Exception {
        Refused(String message) { super(message); }
    }

    public BizServer(JsonObject data) { this.data = data; }

    /** Starts on 127.0.0.1 with a fresh copy of the data file; port 0 picks a free port. */
    public static BizServer start(int port) throws IOException {
        BizServer server = new BizServer(loadData());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BizServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("BizServer on " + server.url() + " (config gateway " + server.url() + "MgGate)");
    }

    /** The in-memory state, for a run or test that sets up a case (e.g. the config reply). */
    public JsonObject data() { return data; }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The data file from the source tree, else from the classpath (server/data.json). */
    static JsonObject loadData() throws IOException {
        File file = new File(DATA_FILE);
        InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : BizServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IOException("data file not found: " + file.getAbsolutePath());
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        String type = "application/json; charset=utf-8";
        if ("POST".equals(ex.getRequestMethod())) {
            body = dispatch(formField(read(ex.getRequestBody()), "JSONData")).toString();
        } else {
            type = "text/html; charset=utf-8";
            body = "<html><head><title>BizCard " + ex.getRequestURI().getPath() + "</title></head><body>"
                    + ex.getRequestURI() + "</body></html>";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    synchronized JsonObject dispatch(String envelope) {
        JsonObject reply = new JsonObject();
        String code = "";
        try {
            JsonObject request = JsonParser.parseString(envelope).getAsJsonObject();
            code = str(request, "TRAN_CD");
            JsonObject params = request.has("REQ_DATA") ? request.getAsJsonObject("REQ_DATA") : new JsonObject();
            Method handler = getClass().getDeclaredMethod(code.replace("MYCD_MBL_", ""), JsonObject.class);
            JsonArray records = new JsonArray();
            records.add((JsonObject) handler.invoke(this, params));
            reply.addProperty("RSLT_CD", "0000");
            reply.addProperty("RSLT_MSG", "");
            reply.add("RESP_DATA", records);
        } catch (InvocationTargetException e) {
            refuse(reply, e.getCause() instanceof Refused ? e.getCause().getMessage() : "처리 중 오류가 발생했습니다. (" + e.getCause() + ")");
        } catch (NoSuchMethodException e) {
            refuse(reply, "지원하지 않는 거래입니다: " + code);
        } catch (Exception e) {
            refuse(reply, "잘못된 요청입니다: " + e);
        }
        reply.addProperty("TRAN_CD", code);
        return reply;
    }

    private static void refuse(JsonObject reply, String message) {
        reply.addProperty("RSLT_CD", "9999");
        reply.addProperty("RSLT_MSG", message);
        reply.add("RESP_DATA", new JsonArray());
    }

    // ---- transactions -------------------------------------------------------------------------

    /** App configuration; "{base}" in the data file becomes this server's own address. */
    JsonObject MG_DATA(JsonObject req) {
        return JsonParser.parseString(data.getAsJsonObject("config").toString().replace("{base}", url())).getAsJsonObject();
    }

    /** Login: the password arrives HexCipher-encoded. */
    JsonObject P007(JsonObject req) throws Refused {
        JsonObject found = find("users", "USER_ID", str(req, "USER_ID"));
        if (found == null || !str(found, "USER_PWD").equals(hexDecode(str(req, "USER_PWD")))) {
            throw new Refused("아이디 또는 비밀번호가 일치하지 않습니다.");
        }
        user = found;
        JsonObject out = found.deepCopy();
        out.remove("USER_PWD");
        return out;
    }

    /** Post-login step: opens the session of the user who passed P007. */
    JsonObject P003(JsonObject req) throws Refused {
        loggedIn();
        return new JsonObject();
    }

    /** Log-out. */
    JsonObject P002(JsonObject req) throws Refused {
        if (!str(loggedIn(), "USER_ID").equals(str(req, "USER_ID"))) throw new Refused("로그인 정보가 일치하지 않습니다.");
        user = null;
        return new JsonObject();
    }

    /** The logged-in user's name. */
    JsonObject R005(JsonObject req) throws Refused {
        JsonObject out = new JsonObject();
        out.addProperty("USER_NM", str(loggedIn(), "USER_NM"));
        return out;
    }

    // ---- participants and approval history ---------------------------------------------------

    /** Colleague directory of the logged-in user's institution, filtered by SRCH_WORD and paged. */
    JsonObject L005(JsonObject req) throws Refused {
        String intt = str(loggedIn(), "USE_INTT_ID"), word = str(req, "SRCH_WORD");
        JsonArray hits = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("bizcards")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "USE_INTT_ID").equals(intt)) continue;
            for (String k : new String[]{"FLNM", "CLPH_NO", "BSNN_NM", "DVSN_NM"}) {
                if (str(o, k).contains(word)) { hits.add(o.deepCopy()); break; }
            }
        }
        int per = Math.max(1, Integer.parseInt(str(req, "PAGE_PER_CNT"))), page = Math.max(1, Integer.parseInt(str(req, "PAGE_NO")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(hits.size(), page * per); i++) rows.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("TOTL_PAGE_NCNT", String.valueOf((hits.size() + per - 1) / per));
        out.add("CONT_INFO_REC", rows);
        return out;
    }

    /**
     * Adds participants to a receipt (or to its card transaction while no receipt is registered);
     * each gets a new RCPT_USER_NO unless the same phone number is already there. Echoes the rows.
     */
    JsonObject P004(JsonObject req) throws Refused {
        loggedIn();
        JsonObject holder = null;
        for (String table : new String[]{"transactions", "receipts"}) {
            for (JsonElement e : data.getAsJsonArray(table)) {
                if (sameKeys(e.getAsJsonObject(), req, "CARD_CORP_CD", "CARD_NO", "APV_DT", "APV_SEQ", "APV_NO")) holder = e.getAsJsonObject();
            }
        }
        if (holder == null) throw new Refused("영수증을 찾을 수 없습니다.");
        if (!holder.has("RCPT_USER_REC")) holder.add("RCPT_USER_REC", new JsonArray());
        JsonArray users = holder.getAsJsonArray("RCPT_USER_REC"), echo = new JsonArray();
        for (JsonElement e : req.has("RCPT_USER_REC") ? req.getAsJsonArray("RCPT_USER_REC") : new JsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy(), same = null;
            for (JsonElement u : users) if (str(u.getAsJsonObject(), "RCPT_USER_HPNO").equals(str(row, "RCPT_USER_HPNO"))) same = u.getAsJsonObject();
            if (same == null) {
                String no = null;
                for (int n = 1; no == null || data.toString().contains("\"RCPT_USER_NO\":\"" + no + "\""); n++) no = String.format("U%03d", n);
                row.addProperty("RCPT_USER_NO", no);
                users.add(row);
                same = row;
            }
            echo.add(same.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("RCPT_REC", echo);
        return out;
    }

    /** Removes participants, by RCPT_USER_NO, from the receipt or transaction of the card that holds them. */
    JsonObject D001(JsonObject req) throws Refused {
        loggedIn();
        for (JsonElement e : req.has("RCPT_USER_REC") ? req.getAsJsonArray("RCPT_USER_REC") : new JsonArray()) {
            String no = str(e.getAsJsonObject(), "RCPT_USER_NO");
            boolean removed = false;
            for (String table : new String[]{"transactions", "receipts"}) {
                for (JsonElement r : data.getAsJsonArray(table)) {
                    JsonObject o = r.getAsJsonObject();
                    if (!sameKeys(o, req, "CARD_CORP_CD", "CARD_NO") || !o.has("RCPT_USER_REC")) continue;
                    JsonArray users = o.getAsJsonArray("RCPT_USER_REC");
                    for (int i = users.size() - 1; i >= 0; i--) {
                        if (str(users.get(i).getAsJsonObject(), "RCPT_USER_NO").equals(no)) { users.remove(i); removed = true; }
                    }
                }
            }
            if (!removed) throw new Refused("참석자를 찾을 수 없습니다.");
        }
        return new JsonObject();
    }

    /** Approval history: the steps of the approval named by APPR_SEQ_NO, else by the receipt's own. */
    JsonObject L011(JsonObject req) throws Refused {
        loggedIn();
        String seqNo = str(req, "APPR_SEQ_NO");
        for (JsonElement e : data.getAsJsonArray("receipts")) {
            if (seqNo.isEmpty() && sameKeys(e.getAsJsonObject(), req, "CARD_NO", "APV_DT", "APV_SEQ", "APV_NO")) seqNo = str(e.getAsJsonObject(), "APPR_SEQ_NO");
        }
        JsonObject approval = seqNo.isEmpty() ? null : find("approvals", "APPR_SEQ_NO", seqNo);
        if (approval == null) throw new Refused("결재 내역이 없습니다.");
        JsonObject out = new JsonObject();
        out.add("APPR_STS_REC", approval.getAsJsonArray("APPR_STS_REC").deepCopy());
        return out;
    }

    static boolean sameKeys(JsonObject a, JsonObject b, String... keys) {
        for (String k : keys) if (!str(a, k).equals(str(b, k))) return false;
        return true;
    }

    // ---- helpers ------------------------------------------------------------------------------

    JsonObject loggedIn() throws Refused {
        if (user == null) throw new Refused("로그인이 필요합니다.");
        return user;
    }

    /** First record of the named table whose key holds the value, or null. */
    JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A missing or null value reads as "". */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Reverses HexCipher.encode: per byte, swap the nibbles back, then XOR 0x9F. */
    static String hexDecode(String hex) {
        byte[] buf = new byte[hex.length() / 2];
        for (int i = 0; i < buf.length; i++) {
            int b = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            buf[i] = (byte) ((((b & 0x0f) << 4) | (b >> 4)) ^ 0x9f);
        }
        return new String(buf, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }
}
