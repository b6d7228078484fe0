// Stands in for the app server's database: in-memory state, seeded from seed.json beside this file.
package com.synovex.lockapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synovex.lockapi.Reply.Fail;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    static final long CODE_LIFE = 5 * 60 * 1000L;
    static final long SESSION_LIFE = 30L * 24 * 3600 * 1000;

    static final class User {
        int id;
        String mobile, password, realName, nick, avatar, sex, ext;
        long created;
        double money;
        /** oauth2 type -> {id, common_info, create_time} */
        final Map<String, String[]> oauth = new LinkedHashMap<>();
        Alipay alipay;
    }

    static final class Session {
        String token, deviceId, clientInfo, loginType, pushData;
        User user;
        long time, seq;
    }

    static final class Code {
        String code;
        long expires;
    }

    static final class Member {
        int id;
        User user;
        /** 0 owner, 1 visitor, 2 family */
        int type;
        String relationship, password;
        long start, end, created;
        boolean forbidden;
    }

    static final class DoorLock {
        int id;
        String deviceNo, name, familyPassword, province, city, area, longitude, latitude;
        User owner;
        boolean online, open;
        long openedAt, created;
        /** seconds after opening until the lock closes itself; 0 = never */
        int autoOff;
        final List<Member> members = new ArrayList<>();
    }

    static final class GroundLock {
        int id;
        String deviceNo, name, placeName, parkingFloor, parkingNo, province, city, area, longitude, latitude, address;
        User owner;
        long created;
        /** open = lowered (a car may park); lease = open for lease until leaseEnd; leased = ever opened for lease */
        boolean open, lease, leased;
        double leaseExpense;
        long leaseEnd;
        final List<Member> members = new ArrayList<>();
    }

    static final class LeaseOrder {
        int id;
        /** 0 unpaid, 1 leasing, 2 finished, 3 cancelled */
        int status;
        GroundLock lock;
        User tenant, owner;
        /** terms fixed at creation: hourly rent, overtime hourly rent, the lock's lease end */
        double expense, overExpense, deposit, rent, overRent, income;
        long allowedEnd, created, start, end;
    }

    static final class OpenRecord {
        int id, deviceType;
        String deviceNo;
        User user;
        long time;
    }

    static final class Message {
        int id, type;
        User from, to;
        String title, content, ext;
        long time;
        boolean read;
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    static final class City {
        int id, parentId;
        String name;
    }

    static final class Alipay {
        int id;
        String name, account;
    }

    static final class BalanceRecord {
        int id, direction;
        User user;
        double money, balance;
        String detail;
        long time;
    }

    static final class PayOrder {
        String orderNo, subject;
        User user;
        double money;
        boolean paid;
        LeaseOrder lease;
        String prepayId;
    }

    final Random rnd = new SecureRandom();
    private long offset;
    private int nextId = 1;
    private long nextSeq = 1;
    private int nextUserId = 10001;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, DoorLock> doorLocks = new LinkedHashMap<>();
    final Map<String, GroundLock> groundLocks = new LinkedHashMap<>();
    final List<OpenRecord> records = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /** "userId:targetId" -> chat id, and -> last message id cleared by a chat delete */
    final Map<String, Integer> chatIds = new HashMap<>();
    final Map<String, Integer> chatCleared = new HashMap<>();
    final List<City> cities = new ArrayList<>();
    final List<BalanceRecord> balance = new ArrayList<>();
    final Map<String, PayOrder> payOrders = new HashMap<>();
    final Map<Integer, LeaseOrder> leaseOrders = new LinkedHashMap<>();
    /** RongCloud tokens, and the chats RongCloud reports: {from, to, object_name, content, time} */
    final Map<String, User> imTokens = new HashMap<>();
    final List<Object[]> imMessages = new ArrayList<>();
    /** VOD video id -> {title, file name under files} */
    final Map<String, String[]> videos = new HashMap<>();
    JsonObject leaseSetting;
    final List<String[]> questions = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    String hotline;
    JsonObject version;

    Store() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("com/synovex/lockapi/seed.json not on the class path");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        hotline = seed.get("hotline").getAsString();
        version = seed.getAsJsonObject("version");
        leaseSetting = seed.getAsJsonObject("lease_setting");
        for (JsonElement e : seed.getAsJsonArray("door_locks")) {
            JsonObject d = e.getAsJsonObject();
            DoorLock l = new DoorLock();
            l.id = id();
            l.deviceNo = d.get("device_no").getAsString();
            l.autoOff = d.get("auto_off").getAsInt();
            l.online = d.get("online").getAsBoolean();
            l.created = now();
            doorLocks.put(l.deviceNo, l);
        }
        for (JsonElement e : seed.getAsJsonArray("ground_locks")) {
            JsonObject d = e.getAsJsonObject();
            GroundLock l = new GroundLock();
            l.id = id();
            l.deviceNo = d.get("device_no").getAsString();
            l.created = now();
            groundLocks.put(l.deviceNo, l);
        }
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject d = e.getAsJsonObject();
            City c = new City();
            c.id = d.get("id").getAsInt();
            c.parentId = d.get("parentid").getAsInt();
            c.name = d.get("name").getAsString();
            cities.add(c);
        }
    }

    long now() {
        return System.currentTimeMillis() + offset;
    }

    void advance(long millis) {
        offset += millis;
    }

    String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    int id() {
        return nextId++;
    }

    String requestId() {
        return Long.toHexString(rnd.nextLong()) + "-" + nextId;
    }

    // ---- users, sessions, codes

    User newUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    User byOauth(String type, String id) {
        for (User u : users.values()) {
            String[] o = u.oauth.get(type);
            if (o != null && o[0].equals(id)) return u;
        }
        return null;
    }

    Session login(User u, String deviceId, String clientInfo, String loginType) {
        Session s = new Session();
        s.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        s.user = u;
        s.deviceId = deviceId;
        s.clientInfo = clientInfo;
        s.loginType = loginType;
        s.time = now();
        s.seq = nextSeq++;
        sessions.put(s.token, s);
        return s;
    }

    /** The session of a token; a missing, unknown or expired one is refused. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && now() - s.time > SESSION_LIFE) {
            sessions.remove(token);
            s = null;
        }
        if (s == null) throw new Fail("27", "Invalid Session", "isv.invalid-session", "登录已失效，请重新登录");
        return s;
    }

    Session latestSession(User u) {
        Session latest = null;
        for (Session s : sessions.values()) if (s.user == u && (latest == null || s.seq > latest.seq)) latest = s;
        return latest;
    }

    static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("isv.invalid-phone", "手机号格式不正确");
    }

    /** A new 6-digit code for this phone, replacing any earlier one. */
    String sendCode(String phone) {
        checkPhone(phone);
        Code c = new Code();
        c.code = String.format("%06d", rnd.nextInt(1000000));
        c.expires = now() + CODE_LIFE;
        codes.put(phone, c);
        return c.code;
    }

    /** Uses up the code kept for this phone, or refuses. */
    void useCode(String phone, String code) {
        Code c = phone == null ? null : codes.get(phone);
        if (c == null || !c.code.equals(code)) throw new Fail("isv.invalid-code", "验证码错误");
        codes.remove(phone);
        if (now() > c.expires) throw new Fail("isv.code-expired", "验证码已过期，请重新获取");
    }

    // ---- devices

    DoorLock doorLock(String deviceNo) {
        DoorLock l = deviceNo == null ? null : doorLocks.get(deviceNo);
        if (l == null) throw new Fail("isv.device-not-exist", "设备不存在");
        // The lock closes itself auto_off seconds after opening.
        if (l.open && l.autoOff > 0 && now() >= l.openedAt + l.autoOff * 1000L) l.open = false;
        return l;
    }

    GroundLock groundLock(String deviceNo) {
        GroundLock l = deviceNo == null ? null : groundLocks.get(deviceNo);
        if (l == null) throw new Fail("isv.device-not-exist", "设备不存在");
        return l;
    }

    static Member member(List<Member> members, User u) {
        for (Member m : members) if (m.user == u) return m;
        return null;
    }

    Member addMember(List<Member> members, User u, int type, String relationship) {
        Member m = member(members, u);
        if (m == null) {
            m = new Member();
            m.id = id();
            m.user = u;
            m.created = now();
            m.start = now();
            members.add(m);
        }
        m.type = type;
        m.relationship = relationship;
        return m;
    }

    void record(String deviceNo, int deviceType, User u) {
        OpenRecord r = new OpenRecord();
        r.id = id();
        r.deviceNo = deviceNo;
        r.deviceType = deviceType;
        r.user = u;
        r.time = now();
        records.add(r);
    }

    // ---- wallet

    BalanceRecord book(User u, double money, String detail) {
        u.money = Math.round((u.money + money) * 100) / 100.0;
        BalanceRecord b = new BalanceRecord();
        b.id = id();
        b.user = u;
        b.money = Math.abs(money);
        b.direction = money >= 0 ? 1 : 2;
        b.balance = u.money;
        b.detail = detail;
        b.time = now();
        balance.add(b);
        return b;
    }
}
