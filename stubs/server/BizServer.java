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
    private final java.util.Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();   // uploads by path
    public String refusedUpload;   // a FILE_NM whose upload is refused (a test's failed upload)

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
        String path = ex.getRequestURI().getPath();
        byte[] image = images.get(path);
        if ("POST".equals(ex.getRequestMethod()) && path.equals("/upload")) {
            body = upload(read(ex.getRequestBody())).toString();
        } else if ("POST".equals(ex.getRequestMethod())) {
            body = dispatch(formField(read(ex.getRequestBody()), "JSONData")).toString();
        } else {
            type = "text/html; charset=utf-8";
            body = "<html><head><title>BizCard " + ex.getRequestURI().getPath() + "</title></head><body>"
                    + ex.getRequestURI() + "</body></html>";
        }
        if (image != null && !"POST".equals(ex.getRequestMethod())) type = "image/png";
        byte[] out = image != null && type.equals("image/png") ? image : body.getBytes(StandardCharsets.UTF_8);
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

    // ---- card receipts (short form), usage report, inquiry ----------------------------------------

    /** Receipt detail: the card use with its receipt, the card's name and the user's upload ids. */
    JsonObject R014(JsonObject req) throws Refused {
        JsonObject me = loggedIn(), tx = record("transactions", req), rc = record("receipts", req);
        if (tx == null && rc == null) throw new Refused("승인내역을 찾을 수 없습니다.");
        JsonObject out = new JsonObject();
        for (JsonObject r : new JsonObject[]{tx, rc}) {
            if (r != null) for (java.util.Map.Entry<String, JsonElement> f : r.entrySet()) out.add(f.getKey(), f.getValue().deepCopy());
        }
        JsonObject card = find("cards", "CARD_NO", str(out, "CARD_NO"));
        out.addProperty("CARD_CORP_NM", card == null ? "" : str(card, "CARD_ORG_NM"));
        for (String k : new String[]{"PTL_ID", "USE_INTT_ID", "CHNL_ID", "USER_ID"}) out.addProperty(k, str(me, k));
        out.addProperty("RCPT_USER_CNT", String.valueOf(out.has("RCPT_USER_REC") ? out.getAsJsonArray("RCPT_USER_REC").size() : 0));
        return out;
    }

    /** Item rows (01-13) of a usage kind with their pick lists; no kind yet gives no rows. */
    JsonObject R013(JsonObject req) throws Refused {
        loggedIn();
        JsonObject items = find("tran_items", "TRAN_KIND_CD", str(req, "TRAN_KIND_CD"));
        JsonObject out = items == null ? new JsonObject() : items.deepCopy();
        if (items == null) out.add("TRAN_ITEM_REC", new JsonArray());
        return out;
    }

    /** Registers the use of a card: "1" submits (ready for approval), "2" saves, "3" marks it personal. */
    JsonObject C008(JsonObject req) throws Refused {
        loggedIn();
        JsonObject tx = record("transactions", req);
        if (tx == null) throw new Refused("승인내역을 찾을 수 없습니다.");
        JsonObject rc = record("receipts", req);
        if (rc == null) {
            rc = new JsonObject();
            data.getAsJsonArray("receipts").add(rc);
            rc.addProperty("APPR_SEQ_NO", "");
        }
        for (String k : new String[]{"CARD_CORP_CD", "CARD_NO", "APV_DT", "APV_SEQ", "APV_TM", "APV_NO"}) rc.addProperty(k, str(tx, k));
        saveUse(rc, req);
        String submit = str(req, "REG_TX_CD").equals("1") ? "1" : "0";
        rc.addProperty("REG_TX_CD", str(req, "REG_TX_CD"));
        rc.addProperty("CD_RCPT_STS", submit);
        tx.addProperty("PPP_APPR_STS", submit);
        for (String k : new String[]{"TRAN_KIND_CD", "TRAN_KIND_NM"}) tx.addProperty(k, str(req, k));
        return seqNo(rc);
    }

    /** Updates the usage of a registered receipt. */
    JsonObject U007(JsonObject req) throws Refused {
        loggedIn();
        JsonObject rc = record("receipts", req);
        if (rc == null) throw new Refused("등록된 영수증이 없습니다.");
        saveUse(rc, req);
        JsonObject tx = record("transactions", req);
        if (tx != null) for (String k : new String[]{"TRAN_KIND_CD", "TRAN_KIND_NM"}) tx.addProperty(k, str(req, k));
        return seqNo(rc);
    }

    /** Monthly use by usage kind of the user's cards (CARD_NO "" = all), largest first. */
    JsonObject L016(JsonObject req) throws Refused {
        java.util.Map<String, Long> byKind = new java.util.LinkedHashMap<>();
        long total = 0;
        for (JsonObject tx : monthUses(req)) {
            long amt = Long.parseLong(str(tx, "APV_AMT"));
            byKind.merge(str(tx, "TRAN_KIND_NM"), amt, Long::sum);
            total += amt;
        }
        JsonArray rec = new JsonArray();
        byKind.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            JsonObject row = new JsonObject();
            row.addProperty("TRAN_KIND_NM", e.getKey());
            row.addProperty("TX_AMT", String.valueOf(e.getValue()));
            rec.add(row);
        });
        JsonObject out = new JsonObject();
        out.addProperty("TOT_AMT", String.valueOf(total));
        out.add("USE_RPT_REC", rec);
        return out;
    }

    /** Monthly claims: registered receipts split by whether the claim was paid out (REC_DT). */
    JsonObject L017(JsonObject req) throws Refused {
        JsonArray rcv = new JsonArray(), unrcv = new JsonArray();
        long rcvAmt = 0, unRcvAmt = 0;
        for (JsonObject tx : monthUses(req)) {
            JsonObject rc = record("receipts", tx);
            if (rc == null) continue;
            boolean paid = !str(rc, "REC_DT").isEmpty();
            String p = paid ? "" : "UN_";
            JsonObject row = new JsonObject();
            row.addProperty(p + "TX_DT", str(tx, "APV_DT"));
            row.addProperty(p + "MEST_NM", str(tx, "MEST_NM"));
            row.addProperty(p + "TX_AMT", str(tx, "APV_AMT"));
            row.addProperty(p + "REQ_AMT", str(rc, "REQ_AMT"));
            row.addProperty(p + "REC_DT", str(rc, "REC_DT"));
            (paid ? rcv : unrcv).add(row);
            if (paid) rcvAmt += Long.parseLong(str(rc, "REQ_AMT")); else unRcvAmt += Long.parseLong(str(rc, "REQ_AMT"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("TOT_AMT", String.valueOf(rcvAmt + unRcvAmt));
        out.addProperty("RCV_AMT", String.valueOf(rcvAmt));
        out.addProperty("UN_RCV_AMT", String.valueOf(unRcvAmt));
        out.add("RCV_RPT_REC", rcv);
        out.add("UNRCV_RPT_REC", unrcv);
        return out;
    }

    /** A question to support: kept with the time it came in; the reply names the user's phone. */
    JsonObject P008(JsonObject req) throws Refused {
        JsonObject me = loggedIn();
        if (str(req, "INQR_TXT").trim().isEmpty()) throw new Refused("문의 내용을 입력해 주세요.");
        JsonObject q = req.deepCopy();
        q.addProperty("INQR_DTM", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        if (!data.has("inquiries")) data.add("inquiries", new JsonArray());
        data.getAsJsonArray("inquiries").add(q);
        JsonObject out = new JsonObject();
        out.addProperty("CLPH_NO", str(me, "CLPH_NO"));
        return out;
    }

    /** The card use (or receipt) the request names by CARD_NO, APV_DT, APV_SEQ (and APV_NO when sent). */
    JsonObject record(String table, JsonObject req) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "CARD_NO").equals(str(req, "CARD_NO")) && str(r, "APV_DT").equals(str(req, "APV_DT")) && str(r, "APV_SEQ").equals(str(req, "APV_SEQ"))
                    && (str(req, "APV_NO").isEmpty() || str(r, "APV_NO").equals(str(req, "APV_NO")))) return r;
        }
        return null;
    }

    /** Copies the usage fields of a C008/U007 request onto the receipt. */
    static void saveUse(JsonObject rc, JsonObject req) {
        for (String k : new String[]{"TRAN_KIND_CD", "TRAN_KIND_NM", "MGMT1", "MGMT2", "MGMT3", "MGMT4", "MGMT5", "MGMT6", "BSNS_DSNC_CD", "BSNS_DSNC_NM",
                "ADDN_CD", "ADDN_NM", "BGT_DVSN_CD", "BGT_DVSN_NM", "REQ_AMT", "TX_DTM"}) rc.addProperty(k, str(req, k));
        for (String k : new String[]{"BP_EMPL_REC", "BP_CUST_REC", "RCPT_USER_REC", "RCPT_IMG_REC"}) rc.add(k, req.has(k) && req.get(k).isJsonArray() ? req.get(k).deepCopy() : new JsonArray());
    }

    /** The receipt's sequence number, given on first save. */
    JsonObject seqNo(JsonObject rc) {
        if (str(rc, "RCPT_SEQNO").isEmpty()) rc.addProperty("RCPT_SEQNO", String.format("R%04d", data.getAsJsonArray("receipts").size()));
        JsonObject out = new JsonObject();
        out.addProperty("RCPT_SEQNO", str(rc, "RCPT_SEQNO"));
        return out;
    }

    /** Uncancelled uses in TX_YM of the logged-in user's cards, or of the one card CARD_NO names. */
    java.util.List<JsonObject> monthUses(JsonObject req) throws Refused {
        String userId = str(loggedIn(), "USER_ID");
        java.util.List<JsonObject> uses = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("transactions")) {
            JsonObject tx = e.getAsJsonObject();
            JsonObject card = find("cards", "CARD_NO", str(tx, "CARD_NO"));
            if (card != null && str(card, "USER_ID").equals(userId) && (str(req, "CARD_NO").isEmpty() || str(req, "CARD_NO").equals(str(tx, "CARD_NO")))
                    && str(tx, "APV_DT").startsWith(str(req, "TX_YM")) && !str(tx, "APV_CAN_YN").equals("B")) uses.add(tx);
        }
        return uses;
    }

    // ---- image upload (notes/api.md §5) and other receipts ---------------------------------------

    /** The upload form: keeps the Base64 FILE under /img/ and answers CODE/MSG/FILE_INFO[IMG_PATH]. */
    JsonObject upload(String form) throws IOException {
        JsonObject reply = new JsonObject();
        byte[] file = null;
        try {
            file = java.util.Base64.getDecoder().decode(formField(form, "FILE"));
        } catch (IllegalArgumentException e) {
            // not Base64: refused below
        }
        if (!formField(form, "API_KEY").equals(str(data.getAsJsonObject("config"), "c_cloude_key"))) {
            reply.addProperty("CODE", "9001");
            reply.addProperty("MSG", "업로드 인증키가 올바르지 않습니다.");
        } else if (file == null || file.length == 0 || formField(form, "FILE_NM").equals(refusedUpload)) {
            reply.addProperty("CODE", "9002");
            reply.addProperty("MSG", "업로드할 파일이 없습니다.");
        } else {
            String path = "/img/" + (images.size() + 1) + "_" + formField(form, "FILE_NM").replaceAll("[^A-Za-z0-9._-]", "_");
            images.put(path, file);
            JsonObject info = new JsonObject();
            info.addProperty("IMG_PATH", url() + path.substring(1));
            JsonArray infos = new JsonArray();
            infos.add(info);
            reply.addProperty("CODE", "0000");
            reply.addProperty("MSG", "정상 처리되었습니다.");
            reply.add("FILE_INFO", infos);
        }
        return reply;
    }

    /** Currency list for other receipts (INQ_GB "1"). */
    JsonObject L014(JsonObject req) throws Refused {
        loggedIn();
        JsonObject out = new JsonObject();
        out.add("REC", data.getAsJsonArray("currencies").deepCopy());
        return out;
    }

    /** Creates an other (non-card) receipt of the logged-in user; an empty date or time means now. */
    JsonObject C006(JsonObject req) throws Refused {
        JsonObject me = loggedIn();
        int seq = 0;
        for (JsonElement e : data.getAsJsonArray("receipts")) {
            if (str(e.getAsJsonObject(), "ETC_REG_YN").equals("N")) seq = Math.max(seq, Integer.parseInt(str(e.getAsJsonObject(), "APV_SEQ")));
        }
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        JsonObject r = new JsonObject();
        r.addProperty("USER_ID", str(me, "USER_ID"));
        r.addProperty("CARD_CORP_CD", "");
        r.addProperty("CARD_NO", "");
        r.addProperty("APV_SEQ", String.valueOf(seq + 1));
        r.addProperty("APV_NO", String.format("ETC%04d", seq + 1));
        r.addProperty("CD_RCPT_STS", "0");
        r.addProperty("RCPT_TX_STS", "0");
        r.addProperty("PPP_APPR_STS", "0");
        r.addProperty("APV_CAN_YN", "N");
        r.addProperty("ETC_REG_YN", "N");
        r.addProperty("TRAN_KIND_CD", "");
        r.addProperty("TRAN_KIND_NM", "");
        for (String key : new String[]{"BP_EMPL_REC", "BP_CUST_REC", "RCPT_USER_REC", "RCPT_IMG_REC"}) r.add(key, new JsonArray());
        r.addProperty("APPR_SEQ_NO", "");
        saveEtc(r, req, now);
        data.getAsJsonArray("receipts").add(r);
        return r.deepCopy();
    }

    /** Updates an other receipt found by TX_SEQ. */
    JsonObject U006(JsonObject req) throws Refused {
        JsonObject r = etcReceipt(str(req, "TX_SEQ"));
        saveEtc(r, req, str(r, "APV_DT") + str(r, "APV_TM"));
        return r.deepCopy();
    }

    /** TX_SEQ deletes an other receipt; APV_SEQ with RCPT_IMG_URL drops that image from a receipt. */
    JsonObject D004(JsonObject req) throws Refused {
        loggedIn();
        if (req.has("TX_SEQ")) {
            data.getAsJsonArray("receipts").remove(etcReceipt(str(req, "TX_SEQ")));
        } else {
            for (JsonElement e : data.getAsJsonArray("receipts")) {
                JsonArray imgs = e.getAsJsonObject().getAsJsonArray("RCPT_IMG_REC");
                for (int i = imgs.size() - 1; i >= 0 && str(e.getAsJsonObject(), "APV_SEQ").equals(str(req, "APV_SEQ")); i--) {
                    if (str(imgs.get(i).getAsJsonObject(), "RCPT_IMG_URL").equals(str(req, "RCPT_IMG_URL"))) imgs.remove(i);
                }
            }
        }
        return new JsonObject();
    }

    private JsonObject etcReceipt(String seq) throws Refused {
        String me = str(loggedIn(), "USER_ID");
        for (JsonElement e : data.getAsJsonArray("receipts")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "ETC_REG_YN").equals("N") && str(r, "APV_SEQ").equals(seq) && (str(r, "USER_ID").isEmpty() || str(r, "USER_ID").equals(me))) return r;
        }
        throw new Refused("영수증을 찾을 수 없습니다.");
    }

    /** The fields C006 and U006 share, stored under the keys the list and the editor read. */
    private void saveEtc(JsonObject r, JsonObject req, String when) throws Refused {
        String dt = str(req, "TX_DT").isEmpty() ? when.substring(0, 8) : str(req, "TX_DT");
        String tm = str(req, "TX_TM").isEmpty() ? when.substring(8) : str(req, "TX_TM");
        String bizNo = str(req, "BIZ_NO").isEmpty() ? str(r, "BIZ_NO") : str(req, "BIZ_NO");
        String bizNm = "";
        for (JsonElement e : loggedIn().getAsJsonArray("BIZ_REC")) {
            if (str(e.getAsJsonObject(), "BIZ_NO").equals(bizNo)) bizNm = str(e.getAsJsonObject(), "BIZ_NM");
        }
        if (!str(req, "TX_GB").isEmpty()) r.addProperty("TX_GB", str(req, "TX_GB"));
        String[][] same = {{"TX_DT", dt}, {"TX_TM", tm}, {"APV_DT", dt}, {"APV_TM", tm}, {"ECT_TX_DT", dt}, {"ECT_TX_TM", tm},
                {"TX_DTM", dt + tm}, {"BIZ_NO", bizNo}, {"BIZ_NM", bizNm}, {"CURR_NO", str(req, "CURR_NO")},
                {"CURR_CD", str(req, "CURR_CD").isEmpty() ? "KRW" : str(req, "CURR_CD")}, {"APV_AMT", str(req, "TX_AMT")},
                {"REQ_AMT", str(req, "TX_AMT")}, {"FX_RATE", str(req, "FX_RATE")}, {"OVRS_TX_AMT", str(req, "OVRS_TX_AMT")},
                {"MEST_NM", str(req, "MEST_NM")}, {"RCPT_IMG_URL", str(req, "RCPT_IMG_URL")},
                {"ECT_RCPT_IMG_URL", str(req, "RCPT_IMG_URL")}, {"ETC_RCPT_IMG_URL", str(req, "RCPT_IMG_URL")},
                {"ETC_IMG_YN", str(req, "RCPT_IMG_URL").isEmpty() ? "N" : "Y"}};
        for (String[] kv : same) r.addProperty(kv[0], kv[1]);
    }

    /** Notification list of the logged-in user: those sent up to the inquiry date, newest first. */
    JsonObject L004(JsonObject req) throws Refused {
        String userId = str(loggedIn(), "USER_ID");
        String upTo = str(req, "INQ_DT");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "USER_ID").equals(userId) && (upTo.isEmpty() || str(n, "SEND_DTM").substring(0, 8).compareTo(upTo) <= 0)) found.add(n);
        }
        found.sort((a, b) -> str(b, "SEND_DTM").compareTo(str(a, "SEND_DTM")));
        JsonArray rec = new JsonArray();
        for (JsonObject n : found) rec.add(n.deepCopy());
        JsonObject out = new JsonObject();
        out.add("REC", rec);
        return out;
    }

    /** Approval detail of the card use a notification names (the transaction and its receipt); marks the notification read. */
    JsonObject R021(JsonObject req) throws Refused {
        JsonObject n = notification(req);
        if (str(n, "INQ_DTM").isEmpty()) n.addProperty("INQ_DTM", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        JsonObject out = new JsonObject();
        for (String table : new String[]{"transactions", "receipts"}) {
            for (JsonElement e : data.getAsJsonArray(table)) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "CARD_NO").equals(str(n, "CARD_NO")) && str(r, "APV_DT").equals(str(n, "APV_DT")) && str(r, "APV_SEQ").equals(str(n, "APV_SEQ"))) {
                    for (java.util.Map.Entry<String, JsonElement> f : r.entrySet()) out.add(f.getKey(), f.getValue().deepCopy());
                }
            }
        }
        if (out.size() == 0) throw new Refused("알림의 승인내역이 없습니다.");
        return out;
    }

    /** The same approval detail, for the older notification screen. */
    JsonObject R015(JsonObject req) throws Refused {
        return R021(req);
    }

    /** Confirms a notification: it is read and confirmed. */
    JsonObject P006(JsonObject req) throws Refused {
        JsonObject n = notification(req);
        if (str(n, "INQ_DTM").isEmpty()) n.addProperty("INQ_DTM", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        n.addProperty("CNFM_YN", "Y");
        return new JsonObject();
    }

    /** The logged-in user's notification named by NOTI_SEQ (and CD_USER_NO / SEND_DTM where sent). */
    JsonObject notification(JsonObject req) throws Refused {
        String userId = str(loggedIn(), "USER_ID");
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "USER_ID").equals(userId) && str(n, "NOTI_SEQ").equals(str(req, "NOTI_SEQ"))
                    && (str(req, "CD_USER_NO").isEmpty() || str(n, "CD_USER_NO").equals(str(req, "CD_USER_NO")))
                    && (str(req, "SEND_DTM").isEmpty() || str(n, "SEND_DTM").equals(str(req, "SEND_DTM")))) return n;
        }
        throw new Refused("알림을 찾을 수 없습니다.");
    }

    // ---- approval (expense resolution) ---------------------------------------------------------

    /** The logged-in user's approval lines (INQ_CD "1" on opening the resolution, "0" on submit). */
    JsonObject L010(JsonObject req) throws Refused {
        String userId = str(loggedIn(), "USER_ID");
        JsonArray lines = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("approval_lines")) {
            if (str(e.getAsJsonObject(), "USER_ID").equals(userId)) lines.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("APPRLINE_REC", lines);
        return out;
    }

    /**
     * Approval request: records it under a new APPR_SEQ_NO with one pending step per approver of
     * the chosen line, and moves each attached receipt from "1" (ready) to "2" (requested).
     */
    JsonObject C004(JsonObject req) throws Refused {
        String userId = str(loggedIn(), "USER_ID");
        JsonObject line = null;
        for (JsonElement e : data.getAsJsonArray("approval_lines")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "USER_ID").equals(userId) && str(o, "APPRLINE_SEQ_NO").equals(str(req, "APPRLINE_SEQ_NO"))) line = o;
        }
        JsonArray rcpts = req.has("APPR_RCPT_REC") ? req.getAsJsonArray("APPR_RCPT_REC") : new JsonArray();
        JsonArray steps = req.has("APPRLINE_REC") ? req.getAsJsonArray("APPRLINE_REC") : new JsonArray();
        if (line == null || steps.size() == 0) throw new Refused("결재선을 찾을 수 없습니다.");
        if (rcpts.size() == 0) throw new Refused("결재 요청할 영수증이 없습니다.");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : rcpts) {
            JsonObject r = e.getAsJsonObject(), tx = null;
            for (JsonElement t : data.getAsJsonArray("transactions")) {
                JsonObject o = t.getAsJsonObject();
                if (sameReceipt(o, r)) tx = o;
            }
            if (tx == null || !str(tx, "PPP_APPR_STS").equals("1")) throw new Refused(str(r, "APV_NO") + ": 결재 요청할 수 없는 영수증입니다.");
            found.add(tx);
        }
        JsonArray approvals = data.has("approvals") ? data.getAsJsonArray("approvals") : new JsonArray();
        data.add("approvals", approvals);
        String seqNo = null;
        for (int n = approvals.size() + 1; seqNo == null || data.toString().contains("\"APPR_SEQ_NO\":\"" + seqNo + "\""); n++) seqNo = String.format("A%04d", n);
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        String[] kinds = {"", "기안", "결재", "합의", "참조", "접수", "감사"};
        JsonArray status = new JsonArray();
        for (JsonElement e : steps) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            String kind = str(s, "APPRLINE_KIND");
            for (String k : new String[]{"APPR_ORD", "APPRLINE_KIND", "APPR_USER_GB", "APPR_USER_ID", "APPR_USER_NM"}) o.addProperty(k, str(s, k));
            o.addProperty("APPRLINE_KIND_NM", kind.matches("[1-6]") ? kinds[Integer.parseInt(kind)] : "");
            o.addProperty("APPR_DEPT_NM", str(s, "APPR_USER_DEPT_NM"));
            o.addProperty("APPRLINE_STS", "1");
            o.addProperty("APPR_DT", "");
            o.addProperty("APPR_TM", "");
            o.addProperty("APPR_MEMO", "");
            status.add(o);
        }
        JsonObject approval = new JsonObject();
        approval.addProperty("APPR_SEQ_NO", seqNo);
        approval.addProperty("USER_ID", userId);
        approval.addProperty("APPR_SUBJ", str(req, "APPR_SUBJ"));
        approval.addProperty("APPR_CONT", str(req, "APPR_CONT"));
        approval.addProperty("APPRLINE_SEQ_NO", str(line, "APPRLINE_SEQ_NO"));
        approval.addProperty("APPR_DTM", now);
        approval.add("APPR_RCPT_REC", rcpts.deepCopy());
        approval.add("APPR_STS_REC", status);
        approvals.add(approval);
        for (JsonObject tx : found) {
            tx.addProperty("PPP_APPR_STS", "2");
            tx.addProperty("APPR_SEQ_NO", seqNo);
            for (JsonElement e : data.getAsJsonArray("receipts")) {
                JsonObject o = e.getAsJsonObject();
                if (sameReceipt(o, tx)) {
                    o.addProperty("CD_RCPT_STS", "2");
                    o.addProperty("APPR_SEQ_NO", seqNo);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("APPR_SEQ_NO", seqNo);
        return out;
    }

    /** One card transaction names the same receipt as another record when its keys agree. */
    static boolean sameReceipt(JsonObject a, JsonObject b) {
        for (String k : new String[]{"CARD_NO", "APV_DT", "APV_SEQ", "APV_NO"}) {
            if (!str(a, k).equals(str(b, k))) return false;
        }
        return true;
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
                if (sameReceipt(e.getAsJsonObject(), req)) holder = e.getAsJsonObject();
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
                    if (!str(o, "CARD_NO").equals(str(req, "CARD_NO")) || !o.has("RCPT_USER_REC")) continue;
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
            if (seqNo.isEmpty() && sameReceipt(e.getAsJsonObject(), req)) seqNo = str(e.getAsJsonObject(), "APPR_SEQ_NO");
        }
        JsonObject approval = seqNo.isEmpty() ? null : find("approvals", "APPR_SEQ_NO", seqNo);
        if (approval == null) throw new Refused("결재 내역이 없습니다.");
        JsonObject out = new JsonObject();
        out.add("APPR_STS_REC", approval.getAsJsonArray("APPR_STS_REC").deepCopy());
        return out;
    }

    // ---- main screen: cards, receipt list, notification settings --------------------------------

    static final int L025_PAGE = 10;
    static final String[] SETTING_KEYS = {"NOTI_STS", "LIMIT_STS", "LIMIT_END_GB", "LIMIT_STRT_AMPM", "LIMIT_STRT_TM", "LIMIT_END_AMPM", "LIMIT_END_TM"};
    static final String[] NEXT_KEYS = {"CARD_NO", "APV_DT", "APV_SEQ", "APV_NO", "APV_TM"};

    /** The user's cards, with the card manager's name. */
    JsonObject L001(JsonObject req) throws Refused {
        JsonObject out = new JsonObject();
        out.addProperty("USER_ID", str(loggedIn(), "USER_ID"));
        out.addProperty("CARD_MAGR_NM", str(user, "CARD_MAGR_NM"));
        JsonArray rec = new JsonArray();
        for (JsonObject card : userCards()) {
            JsonObject row = card.deepCopy();
            row.remove("USER_ID");
            rec.add(row);
        }
        out.add("REC", rec);
        return out;
    }

    /** One card's summary: amount used (cancellations subtract), limit, transaction and unread-notice counts. */
    JsonObject R002(JsonObject req) throws Refused {
        JsonObject card = userCard(str(req, "CARD_CORP_CD"), str(req, "CARD_NO"));
        long sum = 0;
        int count = 0;
        String last = "";
        for (JsonElement e : data.getAsJsonArray("transactions")) {
            JsonObject tx = e.getAsJsonObject();
            if (!sameCard(tx, card)) continue;
            long amount = Long.parseLong(str(tx, "APV_AMT"));
            sum += "B".equals(str(tx, "APV_CAN_YN")) ? -amount : amount;
            count++;
            String when = str(tx, "APV_DT") + str(tx, "APV_TM");
            if (when.compareTo(last) > 0) last = when;
        }
        JsonObject out = new JsonObject();
        out.addProperty("APPR_SUM_AMT", String.valueOf(sum));
        out.addProperty("LST_TRAN_DTM", last.length() >= 12 ? last.substring(0, 12) : "");
        out.addProperty("TRAN_CNT", String.valueOf(count));
        out.addProperty("NOTI_CNT", String.valueOf(unreadNotices()));
        out.addProperty("CARD_RESTLMT_YN", str(card, "CARD_RESTLMT_YN"));
        out.addProperty("CARD_RESTLMT_AMT", str(card, "CARD_RESTLMT_AMT"));
        return out;
    }

    /**
     * The user's card transactions and other receipts, newest first, grouped by INQ_GRP ("0000" this
     * week, else yyMM), one page from the row the five INQ_NEXT_ keys name; the reply's keys name the
     * next page's first row, "" after the last. A CARD_NO narrows the list to that card.
     */
    JsonObject L025(JsonObject req) throws Refused {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        JsonObject only = req.has("CARD_NO") ? userCard(str(req, "CARD_CORP_CD"), str(req, "CARD_NO")) : null;
        for (JsonObject card : userCards()) {
            if (only != null && only != card) continue;
            for (JsonElement e : data.getAsJsonArray("transactions")) {
                if (!sameCard(e.getAsJsonObject(), card)) continue;
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("CARD_NICK_NM", str(card, "CARD_NICK_NM"));
                row.addProperty("CARD_ORG_NM", str(card, "CARD_ORG_NM"));
                row.addProperty("TX_GB", "1");
                row.addProperty("ETC_IMG_YN", "N");
                row.addProperty("ETC_RCPT_IMG_URL", "");
                JsonObject receipt = receiptOf(row);
                row.addProperty("APPR_SEQ_NO", receipt == null ? "" : str(receipt, "APPR_SEQ_NO"));
                rows.add(row);
            }
        }
        for (JsonElement e : only == null ? data.getAsJsonArray("receipts") : new JsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (!"N".equals(str(r, "ETC_REG_YN")) || !str(r, "USER_ID").equals(str(user, "USER_ID"))) continue;
            JsonObject row = r.deepCopy();
            row.addProperty("APV_AMT", str(r, "REQ_AMT"));
            row.addProperty("APV_CAN_YN", "N");
            row.addProperty("RCPT_TX_STS", str(r, "CD_RCPT_STS"));
            row.addProperty("PPP_APPR_STS", str(r, "CD_RCPT_STS").equals("1") ? "1" : "0");
            row.addProperty("TX_GB", "8");
            row.addProperty("ETC_IMG_YN", str(r, "ECT_RCPT_IMG_URL").isEmpty() ? "N" : "Y");
            row.addProperty("ETC_RCPT_IMG_URL", str(r, "ECT_RCPT_IMG_URL"));
            rows.add(row);
        }
        rows.sort((a, b) -> (str(b, "APV_DT") + str(b, "APV_TM")).compareTo(str(a, "APV_DT") + str(a, "APV_TM")));

        int from = 0;
        if (!str(req, "INQ_NEXT_CARD_NO").isEmpty()) {
            while (from < rows.size() && !isNextRow(rows.get(from), req)) from++;
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate weekStart = today.minusDays(today.getDayOfWeek().getValue() - 1);
        String[] dayNames = {"월", "화", "수", "목", "금", "토", "일"};
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + L025_PAGE, rows.size()); i++) {
            JsonObject row = rows.get(i);
            java.time.LocalDate day = java.time.LocalDate.parse(str(row, "APV_DT"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            row.addProperty("DAY_NM", dayNames[day.getDayOfWeek().getValue() - 1]);
            row.addProperty("INQ_GRP", day.isBefore(weekStart) ? str(row, "APV_DT").substring(2, 6) : "0000");
            page.add(row);
        }
        JsonObject out = new JsonObject();
        int next = from + L025_PAGE;
        for (String key : NEXT_KEYS) out.addProperty("INQ_NEXT_" + key, next < rows.size() ? nextKey(rows.get(next), key) : "");
        out.addProperty("NOTI_CNT", String.valueOf(unreadNotices()));
        out.add("INQ_ITRN_SUB", page);
        return out;
    }

    /** The user's notification settings. */
    JsonObject R006(JsonObject req) throws Refused {
        JsonObject found = find("settings", "USER_ID", str(loggedIn(), "USER_ID"));
        JsonObject out = new JsonObject();
        for (String key : SETTING_KEYS) out.addProperty(key, found == null ? "" : str(found, key));
        return out;
    }

    /** Saves the user's notification settings. */
    JsonObject P005(JsonObject req) throws Refused {
        JsonObject found = find("settings", "USER_ID", str(loggedIn(), "USER_ID"));
        if (found == null) {
            found = new JsonObject();
            found.addProperty("USER_ID", str(user, "USER_ID"));
            data.getAsJsonArray("settings").add(found);
        }
        for (String key : SETTING_KEYS) if (req.has(key)) found.addProperty(key, str(req, key));
        return new JsonObject();
    }

    java.util.List<JsonObject> userCards() throws Refused {
        java.util.List<JsonObject> cards = new java.util.ArrayList<>();
        String id = str(loggedIn(), "USER_ID");
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "USER_ID").equals(id)) cards.add(e.getAsJsonObject());
        }
        return cards;
    }

    JsonObject userCard(String corpCd, String cardNo) throws Refused {
        for (JsonObject card : userCards()) {
            if (str(card, "CARD_CORP_CD").equals(corpCd) && str(card, "CARD_NO").equals(cardNo)) return card;
        }
        throw new Refused("카드 정보가 없습니다.");
    }

    static boolean sameCard(JsonObject row, JsonObject card) {
        return str(row, "CARD_CORP_CD").equals(str(card, "CARD_CORP_CD")) && str(row, "CARD_NO").equals(str(card, "CARD_NO"));
    }

    /** The receipt stored for a transaction, or null. */
    JsonObject receiptOf(JsonObject tx) {
        for (JsonElement e : data.getAsJsonArray("receipts")) {
            JsonObject r = e.getAsJsonObject();
            if (sameCard(r, tx) && str(r, "APV_DT").equals(str(tx, "APV_DT")) && str(r, "APV_SEQ").equals(str(tx, "APV_SEQ"))
                    && str(r, "APV_NO").equals(str(tx, "APV_NO"))) return r;
        }
        return null;
    }

    static boolean isNextRow(JsonObject row, JsonObject req) {
        for (String key : NEXT_KEYS) if (!nextKey(row, key).equals(str(req, "INQ_NEXT_" + key))) return false;
        return true;
    }

    /** A paging key is never "" (the app stops paging on an empty key), so a receipt with no card reads "0". */
    static String nextKey(JsonObject row, String key) {
        return str(row, key).isEmpty() ? "0" : str(row, key);
    }

    int unreadNotices() {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject notice = e.getAsJsonObject();
            if (str(notice, "USER_ID").equals(str(user, "USER_ID")) && str(notice, "INQ_DTM").isEmpty()) n++;
        }
        return n;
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

    // ---- receipt detail and its pickers ---------------------------------------------------------

    /** The logged-in user's card named by CARD_CORP_CD / CARD_NO; lists and receipts go by it. */
    JsonObject detailCard(JsonObject req) throws Refused {
        String me = str(loggedIn(), "USER_ID");
        for (JsonElement e : data.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "USER_ID").equals(me) && str(c, "CARD_NO").equals(str(req, "CARD_NO"))
                    && (str(req, "CARD_CORP_CD").isEmpty() || str(c, "CARD_CORP_CD").equals(str(req, "CARD_CORP_CD")))) return c;
        }
        throw new Refused("카드 정보를 찾을 수 없습니다.");
    }

    /** The card transaction the request names (card, approval date, sequence and number). */
    JsonObject detailTx(JsonObject req) throws Refused {
        detailCard(req);
        for (JsonElement e : data.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (sameReceipt(t, req)) return t;
        }
        throw new Refused("승인내역을 찾을 수 없습니다.");
    }

    /** Receipt detail: the transaction with its stored receipt; TX_GB "8" is an other receipt, by APV_SEQ. */
    JsonObject R020(JsonObject req) throws Refused {
        JsonObject out = new JsonObject();
        if ("8".equals(str(req, "TX_GB"))) {
            out = etcReceipt(str(req, "APV_SEQ")).deepCopy();
        } else {
            JsonObject tx = detailTx(req);
            JsonObject r = receiptOf(tx);
            for (JsonObject o : new JsonObject[]{tx, r}) {
                if (o != null) for (java.util.Map.Entry<String, JsonElement> f : o.entrySet()) out.add(f.getKey(), f.getValue().deepCopy());
            }
            out.addProperty("CD_RCPT_STS", str(tx, "PPP_APPR_STS"));
            out.addProperty("CARD_CORP_NM", str(detailCard(req), "CARD_ORG_NM"));
        }
        JsonArray refused = out.has("RCPT_RFS_REC") ? out.getAsJsonArray("RCPT_RFS_REC") : new JsonArray();
        out.addProperty("RCPT_RFS_CNT", String.valueOf(refused.size()));
        out.addProperty("RCPT_USER_CNT", String.valueOf(out.has("RCPT_USER_REC") ? out.getAsJsonArray("RCPT_USER_REC").size() : 0));
        return out;
    }

    /** Usage kinds of the card: the kinds with no card company, and those of the card's company. */
    JsonObject L018(JsonObject req) throws Refused {
        JsonObject card = detailCard(req);
        JsonArray rec = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tran_kinds")) {
            String corp = str(e.getAsJsonObject(), "CARD_CORP_CD");
            if (corp.isEmpty() || corp.equals(str(card, "CARD_CORP_CD"))) rec.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("TRAN_KIND_REC", rec);
        return out;
    }

    /** Items of a usage kind: the common setup (lists, budget, deduction) with the kind's own items. */
    JsonObject R022(JsonObject req) throws Refused {
        detailCard(req);
        JsonObject out = data.getAsJsonObject("item_setup").deepCopy();
        JsonObject kind = find("tran_kinds", "TRAN_KIND_CD", str(req, "TRAN_KIND_CD"));
        out.add("TRAN_ITEM_REC", kind != null && kind.has("TRAN_ITEM_REC") ? kind.get("TRAN_ITEM_REC").deepCopy() : new JsonArray());
        if (kind != null) {
            for (java.util.Map.Entry<String, JsonElement> f : kind.entrySet()) if (f.getKey().startsWith("MGMT")) out.add(f.getKey(), f.getValue().deepCopy());
        }
        return out;
    }

    /** Budget left in a budget division. */
    JsonObject R024(JsonObject req) throws Refused {
        loggedIn();
        JsonObject out = new JsonObject();
        for (JsonElement e : data.getAsJsonObject("item_setup").getAsJsonArray("BGT_DVSN_REC")) {
            if (str(e.getAsJsonObject(), "BGT_DVSN_NO").equals(str(req, "BGT_DVSN_NO"))) {
                out.addProperty("BGT_LMT_AMT", str(e.getAsJsonObject(), "BGT_LMT_AMT"));
                out.addProperty("DISP_YN", "Y");
                return out;
            }
        }
        out.addProperty("DISP_YN", "N");
        return out;
    }

    /**
     * Registers the usage: stores the chosen values as the transaction's receipt and moves its state
     * (REG_TX_CD "1" submit: ready "1"; "2" save: "0"; "3" personal use: "8").
     */
    JsonObject C013(JsonObject req) throws Refused {
        JsonObject tx = detailTx(req);
        if (str(req, "TRAN_KIND_CD").isEmpty() && !"3".equals(str(req, "REG_TX_CD"))) throw new Refused("사용구분을 선택하세요.");
        String state = "3".equals(str(req, "REG_TX_CD")) ? "8" : "2".equals(str(req, "REG_TX_CD")) ? "0" : "1";
        return detailSave(tx, req, state);
    }

    /** Updates the values of a registered receipt; its state stays. */
    JsonObject U009(JsonObject req) throws Refused {
        JsonObject tx = detailTx(req);
        if (receiptOf(tx) == null) throw new Refused("등록된 영수증이 없습니다.");
        return detailSave(tx, req, str(tx, "PPP_APPR_STS"));
    }

    JsonObject detailSave(JsonObject tx, JsonObject req, String state) {
        JsonObject r = receiptOf(tx);
        if (r == null) {
            r = new JsonObject();
            for (String k : new String[]{"CARD_CORP_CD", "CARD_NO", "APV_DT", "APV_SEQ", "APV_TM", "APV_NO"}) r.addProperty(k, str(tx, k));
            r.addProperty("RCPT_SEQNO", "R" + (data.getAsJsonArray("receipts").size() + 1));
            r.addProperty("APPR_SEQ_NO", "");
            data.getAsJsonArray("receipts").add(r);
        }
        if (req.has("RCPT_USER_REC")) {   // participants come by RCPT_USER_NO alone: keep the names and phones held for them
            JsonArray users = new JsonArray();
            for (JsonElement e : req.getAsJsonArray("RCPT_USER_REC")) {
                JsonObject user = e.getAsJsonObject();
                for (JsonObject o : new JsonObject[]{tx, r}) for (JsonElement u : o.has("RCPT_USER_REC") ? o.getAsJsonArray("RCPT_USER_REC") : new JsonArray())
                    if (str(u.getAsJsonObject(), "RCPT_USER_NO").equals(str(user, "RCPT_USER_NO"))) user = u.getAsJsonObject();
                users.add(user.deepCopy());
            }
            req.add("RCPT_USER_REC", users);
        }
        for (java.util.Map.Entry<String, JsonElement> f : req.entrySet()) {
            if (!f.getKey().equals("REG_TX_CD") && !f.getKey().equals("TX_GB")) r.add(f.getKey(), f.getValue().deepCopy());
        }
        r.addProperty("CD_RCPT_STS", state);
        tx.addProperty("PPP_APPR_STS", state);
        tx.addProperty("RCPT_TX_STS", state);
        tx.addProperty("TRAN_KIND_CD", str(r, "TRAN_KIND_CD"));
        tx.addProperty("TRAN_KIND_NM", str(r, "TRAN_KIND_NM"));
        JsonObject out = new JsonObject();
        out.addProperty("RCPT_SEQNO", str(r, "RCPT_SEQNO"));
        return out;
    }

    /** Withdraws the approval request of a receipt: it leaves the request and is ready again. */
    JsonObject U004(JsonObject req) throws Refused {
        JsonObject tx = detailTx(req);
        JsonObject r = receiptOf(tx);
        if (r == null || !"2".equals(str(tx, "PPP_APPR_STS"))) throw new Refused("결재 요청된 영수증이 아닙니다.");
        r.addProperty("APPR_SEQ_NO", "");
        r.addProperty("CD_RCPT_STS", "1");
        tx.addProperty("PPP_APPR_STS", "1");
        return new JsonObject();
    }

    /** Confirms a personal-card use: the receipt becomes ready. */
    JsonObject U002(JsonObject req) throws Refused {
        JsonObject tx = detailTx(req);
        tx.addProperty("PPP_APPR_STS", "1");
        JsonObject r = receiptOf(tx);
        if (r != null) r.addProperty("CD_RCPT_STS", "1");
        return new JsonObject();
    }

    /** Clears refused participants from the card's receipts: out of the refusal list and the participants. */
    JsonObject D002(JsonObject req) throws Refused {
        detailCard(req);
        java.util.Set<String> gone = new java.util.HashSet<>();
        for (JsonElement e : req.getAsJsonArray("RCPT_RFS_REC")) gone.add(str(e.getAsJsonObject(), "RCPT_RFS_USER_NO"));
        for (JsonElement e : data.getAsJsonArray("receipts")) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "CARD_NO").equals(str(req, "CARD_NO"))) continue;
            for (String[] list : new String[][]{{"RCPT_RFS_REC", "RCPT_RFS_USER_NO"}, {"RCPT_USER_REC", "RCPT_USER_NO"}}) {
                JsonArray a = r.has(list[0]) ? r.getAsJsonArray(list[0]) : new JsonArray();
                for (int i = a.size() - 1; i >= 0; i--) if (gone.contains(str(a.get(i).getAsJsonObject(), list[1]))) a.remove(i);
            }
        }
        return new JsonObject();
    }

    /** Rows of a table whose field holds the search word (INQ_GB "1"); INQ_GB "2" or no word lists all. */
    JsonArray detailSearch(String table, JsonObject req, String field, String filterKey, String filterValue) {
        JsonArray rec = new JsonArray();
        String word = "1".equals(str(req, "INQ_GB")) ? str(req, "INQ_WORD").trim() : "";
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (filterKey != null && !str(o, filterKey).equals(filterValue)) continue;
            if (word.isEmpty() || str(o, field).contains(word)) rec.add(o.deepCopy());
        }
        return rec;
    }

    JsonObject detailList(String key, JsonArray rec) {
        JsonObject out = new JsonObject();
        out.add(key, rec);
        return out;
    }

    /** Addition codes of the card (item 10). */
    JsonObject L012(JsonObject req) throws Refused {
        detailCard(req);
        return detailList("BP_CUST_REC", detailSearch("addn_codes", req, "ADDN_NM", null, null));
    }

    /** API items of the card: research reasons (API_ITEM_GB "1") or advances ("2"). */
    JsonObject L024(JsonObject req) throws Refused {
        detailCard(req);
        return detailList("API_ITEM_REC", detailSearch("api_items", req, "API_ITEM_NM", "API_ITEM_GB", str(req, "API_ITEM_GB")));
    }

    /** Vehicles of the card. */
    JsonObject L028(JsonObject req) throws Refused {
        detailCard(req);
        return detailList("CAR_MAGR_REC", detailSearch("cars", req, "CAR_NO", null, null));
    }

    /** Expense items of one item code (18/19/20), all levels; a search word matches the name. */
    JsonObject L023(JsonObject req) throws Refused {
        detailCard(req);
        return detailList("ITEM_REC", detailSearch("items", req, "ITEM_NM", "ITEM_CD", str(req, "ITEM_CD")));
    }

    /** Business partners (customers) of the card's company, searched by name. */
    JsonObject L008(JsonObject req) throws Refused {
        detailCard(req);
        return detailList("BP_CUST_REC", detailSearch("customers", req, "BP_CUST_NM", null, null));
    }

    /** Employees of the card's company. */
    JsonObject L007(JsonObject req) throws Refused {
        detailCard(req);
        return detailList("BP_EMPL_REC", detailSearch("employees", req, "BP_EMPL_NM", null, null));
    }
}
