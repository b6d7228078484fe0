// Stands in for the app's server (the router URL of Constans.BASE_URL): a JDK HttpServer answering its methods.
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.DoorLock;
import com.synovex.lockapi.Store.Member;
import com.synovex.lockapi.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes a form POST by its `method` field to the handlers that Accounts, DoorLocks, Profile,
 * Messages, GroundLocks, Leases and Chat register. A multipart POST is an upload, a POST to
 * vod/upload a VOD video or cover (Chat.vodUpload); GET /files/NAME serves an uploaded file.
 */
public final class LockApiServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();

    private LockApiServer(int port) throws IOException {
        Accounts.register(handlers);
        DoorLocks.register(handlers);
        Profile.register(handlers);
        Messages.register(handlers);
        GroundLocks.register(handlers);
        Leases.register(handlers);
        Chat.register(handlers);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static LockApiServer start(int port) throws IOException {
        return new LockApiServer(port);
    }

    /** http://127.0.0.1:PORT/ : uploads go to base()+"upload", VOD uploads to base()+"vod/upload", files are served under base()+"files/". */
    public String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** The router URL the app posts every method to. */
    public String url() {
        return base() + "router/call/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- hooks for tests (never reachable over HTTP)

    /** Pays a pay order (a lease order still unpaid then starts); false when there is no such order. */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            Store.PayOrder o = store.payOrders.get(orderNo);
            if (o == null) return false;
            Leases.paid(store, o);
            return true;
        }
    }

    /** Moves the server's clock forward (code expiry, auto-closing locks, visitor expiry). */
    public void advanceTime(long millis) {
        synchronized (store) {
            store.advance(millis);
        }
    }

    /**
     * Adds the user with this phone to a door lock, as the owner's add-family/add-visitor pages do:
     * memberType 1 visitor, 2 family; openPassword null = the lock's family password;
     * validMillis > 0 ends a visitor's right that long from now.
     */
    public void addDoorMember(String deviceNo, String phone, int memberType, String openPassword, long validMillis) {
        synchronized (store) {
            DoorLock l = store.doorLock(deviceNo);
            User u = store.byMobile(phone);
            if (u == null) throw new IllegalArgumentException("no user " + phone);
            Member m = store.addMember(l.members, u, memberType, memberType == 1 ? "访客" : "家人");
            m.password = openPassword;
            m.end = validMillis > 0 ? store.now() + validMillis : 0;
        }
    }

    /**
     * Adds the user with this phone to a ground lock, as the owner's add-family/add-visitor pages do:
     * memberType 1 visitor, 3 family; validMillis > 0 ends a visitor's right that long from now.
     */
    public void addGroundMember(String deviceNo, String phone, int memberType, long validMillis) {
        synchronized (store) {
            Member m = store.addMember(store.groundLock(deviceNo).members, user(phone), memberType, memberType == 1 ? "访客" : "家人");
            m.end = validMillis > 0 ? store.now() + validMillis : 0;
        }
    }

    /** Forbids (or allows again) a ground-lock member, as the owner's settings page does. */
    public void forbidGroundMember(String deviceNo, String phone, boolean forbidden) {
        synchronized (store) {
            Member m = Store.member(store.groundLock(deviceNo).members, user(phone));
            if (m == null) throw new IllegalArgumentException(phone + " is no member of " + deviceNo);
            m.forbidden = forbidden;
        }
    }

    /** Removes a member from a ground lock, as the owner's settings page does. */
    public void removeGroundMember(String deviceNo, String phone) {
        synchronized (store) {
            store.groundLock(deviceNo).members.remove(Store.member(store.groundLock(deviceNo).members, user(phone)));
        }
    }

    /** A video the VOD service now holds (e.g. the id the upload stand-in reported); videoinfo.get serves it. */
    public void addVideo(String videoId, String title, byte[] mp4) {
        synchronized (store) {
            store.files.put(videoId + ".mp4", mp4);
            store.videos.put(videoId, new String[]{title, videoId + ".mp4"});
        }
    }

    /** An IM message RongCloud reports between two users (objectName e.g. "RC:TxtMsg"); chat.list lists it. */
    public void imMessage(String fromPhone, String toPhone, String objectName, String content) {
        synchronized (store) {
            store.imMessages.add(new Object[]{user(fromPhone), user(toPhone), objectName, content, store.now()});
        }
    }

    private User user(String phone) {
        User u = store.byMobile(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        return u;
    }

    /** The SMS code last sent to this phone and not used yet (what the phone's inbox shows), or null. */
    public String codeSentTo(String phone) {
        synchronized (store) {
            Store.Code c = store.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** The feedback sent so far (tordero.site.ask.question): {user id, content, phone, images, time} each. */
    public String[][] questions() {
        synchronized (store) {
            return store.questions.toArray(new String[0][]);
        }
    }

    /** Sets the latest app version that tordero.site.version.latest.get answers. */
    public void setLatestVersion(String version, boolean enforce) {
        synchronized (store) {
            store.version.addProperty("version", version);
            store.version.addProperty("is_enforce_update", enforce ? 1 : 0);
        }
    }

    /** Serves apk under files/ (null: that url answers 404) and makes it the latest version's download url. */
    public void setLatestApk(byte[] apk) {
        synchronized (store) {
            store.files.put("alock.apk", apk);
            store.version.addProperty("url", base() + "files/alock.apk");
        }
    }

    /** Adds money to the wallet of the user with this phone (booked as income). */
    public void credit(String phone, double money, String detail) {
        synchronized (store) {
            User u = store.byMobile(phone);
            if (u == null) throw new IllegalArgumentException("no user " + phone);
            store.book(u, money, detail);
        }
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int f = path.indexOf("/files/");
            if ("GET".equals(ex.getRequestMethod()) && f >= 0) {
                String name = path.substring(f + 7);
                byte[] data;
                synchronized (store) {
                    data = store.files.get(name);
                }
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, String.valueOf(URLConnection.guessContentTypeFromName(name)), data);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            Req r = new Req(p, store, this);
            boolean upload = type != null && type.startsWith("multipart/form-data");
            boolean vod = path.endsWith("/vod/upload");
            if (upload) multipart(body, type, r);
            else if (vod) r.file = body;
            else form(new String(body, StandardCharsets.UTF_8), p);
            JsonObject reply;
            synchronized (store) {
                reply = upload ? call(r, Profile::upload) : vod ? call(r, Chat::vodUpload) : call(r, handlers.get(p.get("method")));
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject call(Req r, Handler h) {
        if (h == null) return Reply.error("22", "Invalid Method", "isv.invalid-method", "不支持的方法：" + r.p.get("method"));
        try {
            return h.handle(r);
        } catch (Fail e) {
            return e.reply();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** Text parts into the params, the part with a filename into r.file. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head), file = FILE.matcher(head);
            if (file.find()) {
                r.file = bytes;
                r.fileName = file.group(1);
            } else if (name.find()) {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        LockApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("lockapi at " + s.url());
    }
}
