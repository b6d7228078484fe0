// Stands in for the app server's ground (parking) lock methods: locks, owners, members, raise/lower, calibration.
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.GroundLock;
import com.synovex.lockapi.Store.LeaseOrder;
import com.synovex.lockapi.Store.Member;
import com.synovex.lockapi.Store.OpenRecord;
import com.synovex.lockapi.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.synovex.lockapi.Reply.o;

/**
 * Member types of a ground lock: 0 owner, 1 visitor, 3 family, and 2 for the tenant of its running
 * lease order (the app lets only type 2 use a lock that is open for lease).
 */
final class GroundLocks {
    static final int OWNER = 0, VISITOR = 1, TENANT = 2, FAMILY = 3;

    private GroundLocks() {
    }

    static void register(Map<String, Handler> m) {
        m.put("slock.parking.lock.user.device.list.get", r -> {
            // The caller's locks, newest membership (or lease order) first.
            User u = r.user();
            Leases.sweep(r.st);
            List<GroundLock> mine = new ArrayList<>();
            for (GroundLock l : r.st.groundLocks.values()) if (since(r.st, l, u) >= 0) mine.add(l);
            mine.sort((a, b) -> since(r.st, b, u) - since(r.st, a, u));
            List<JsonObject> items = new ArrayList<>();
            for (GroundLock l : mine) items.add(lockJson(r.st, l, u));
            return Reply.ok(r.st, "get_user_device_list_response", Reply.list("user_device_list", "user_device", items));
        });
        m.put("slock.parking.lock.device.get", r -> {
            User u = r.user();
            Leases.sweep(r.st);
            return Reply.ok(r.st, "get_parking_lock_device_response", o("parking_lock_device", lockJson(r.st, lock(r), u)));
        });
        m.put("slock.parking.lock.owner.add", r -> {
            User u = r.user();
            GroundLock l = lock(r);
            if (l.owner != null && l.owner != u) throw new Fail("isv.device-owned", "该设备已有主人");
            l.owner = u;
            r.st.addMember(l.members, u, OWNER, "主人");
            return Reply.num(r.st, 1);
        });
        m.put("slock.parking.lock.device.edit", r -> {
            GroundLock l = owned(r);
            if (r.s("device_name") != null) l.name = r.s("device_name");
            if (r.s("place_name") != null) l.placeName = r.s("place_name");
            if (r.s("parking_floor") != null) l.parkingFloor = r.s("parking_floor");
            if (r.s("parking_no") != null) l.parkingNo = r.s("parking_no");
            if (r.s("province") != null) l.province = r.s("province");
            if (r.s("city") != null) l.city = r.s("city");
            if (r.s("area") != null) l.area = r.s("area");
            if (r.s("address") != null) l.address = r.s("address");
            if (r.s("longitude") != null) l.longitude = coordinate(r, "longitude");
            if (r.s("latitude") != null) l.latitude = coordinate(r, "latitude");
            return Reply.num(r.st, 1);
        });
        m.put("slock.parking.lock.member.get", r -> {
            // The caller's own membership, or that of user_id; member_type narrows it.
            User me = r.user();
            GroundLock l = lock(r);
            User u = r.s("user_id") == null ? me : r.st.users.get(r.i("user_id", 0));
            Member mb = u == null ? null : Store.member(l.members, u);
            if (mb != null && r.s("member_type") != null && mb.type != r.i("member_type", -1)) mb = null;
            return Reply.ok(r.st, "get_parking_lock_member_response", o("member", mb == null ? null : memberJson(r.st, l, mb)));
        });
        m.put("slock.parking.lock.user.connect.build", r -> {
            // true: the caller may use the lock now (the app then connects and sends its key).
            GroundLock l = lock(r);
            Leases.sweep(r.st);
            try {
                operator(r, l, r.user());
                return Reply.bool(r.st, true);
            } catch (Fail e) {
                return Reply.bool(r.st, false);
            }
        });
        m.put("slock.parking.lock.islock.update", r -> {
            // is_open=true: the lock was lowered; false: raised.
            User u = r.user();
            GroundLock l = lock(r);
            Leases.sweep(r.st);
            operator(r, l, u);
            l.open = "true".equals(r.s("is_open"));
            if (l.open) r.st.record(l.deviceNo, 1, u);
            return Reply.num(r.st, 1);
        });
        m.put("slock.parking.lock.state.check", r -> {
            // Calibration: the state the app read from the lock replaces the server's.
            GroundLock l = lock(r);
            Leases.sweep(r.st);
            operator(r, l, r.user());
            l.open = "true".equals(r.s("is_open"));
            return Reply.num(r.st, 1);
        });
    }

    static GroundLock lock(Req r) {
        return r.st.groundLock(r.need("device_no", "缺少设备号"));
    }

    private static GroundLock owned(Req r) {
        User u = r.user();
        GroundLock l = lock(r);
        if (l.owner != u) throw new Fail("isv.not-owner", "只有设备所有人可以设置");
        return l;
    }

    private static String coordinate(Req r, String k) {
        try {
            return String.valueOf(Double.parseDouble(r.s(k)));
        } catch (NumberFormatException e) {
            throw new Fail("isv.invalid-parameter:" + k, "参数格式不正确：" + k);
        }
    }

    /** The id of u's membership, or of u's running lease order on the lock; -1 if neither. */
    private static int since(Store st, GroundLock l, User u) {
        LeaseOrder run = Leases.running(st, l);
        if (run != null && run.tenant == u) return run.id;
        Member mb = Store.member(l.members, u);
        return mb == null ? -1 : mb.id;
    }

    private static boolean expired(Store st, Member mb) {
        return mb.end > 0 && st.now() > mb.end;
    }

    /** Refuses unless u may raise or lower the lock now: the tenant while leased, else a member in good standing. */
    private static void operator(Req r, GroundLock l, User u) {
        LeaseOrder run = Leases.running(r.st, l);
        if (run != null && run.tenant == u) return;
        Member mb = Store.member(l.members, u);
        if (mb == null) throw new Fail("isv.no-permission", "当前用户没有开关锁权限");
        if (mb.forbidden) throw new Fail("isv.member-forbidden", "您已被禁止使用该设备");
        if (expired(r.st, mb)) throw new Fail("isv.visitor-expired", "访客权限已过期");
        if (l.lease) throw new Fail("isv.leasing", "租赁期间，仅承租人可使用");
    }

    private static String t(String s) {
        return s == null ? "" : s;
    }

    private static String lastTime(Store st, String deviceNo, User u) {
        for (int i = st.records.size() - 1; i >= 0; i--) {
            OpenRecord rec = st.records.get(i);
            if (rec.deviceNo.equals(deviceNo) && rec.user == u) return st.time(rec.time);
        }
        return "";
    }

    /** The lock as the viewer sees it; is_owner means the lock has an owner, as for door locks. */
    static JsonObject lockJson(Store st, GroundLock l, User viewer) {
        Member mb = Store.member(l.members, viewer);
        LeaseOrder run = Leases.running(st, l);
        boolean tenant = run != null && run.tenant == viewer;
        return o("id", l.id, "device_no", l.deviceNo, "device_name", t(l.name), "place_name", t(l.placeName),
                "parking_floor", t(l.parkingFloor), "parking_no", t(l.parkingNo), "provice", t(l.province),
                "city", t(l.city), "area", t(l.area), "address", t(l.address),
                "longitude", t(l.longitude), "latitude", t(l.latitude),
                "is_owner", l.owner != null, "owner_user_id", l.owner == null ? "0" : String.valueOf(l.owner.id),
                "owner_mobile", l.owner == null ? "" : t(l.owner.mobile),
                "member_type", tenant ? TENANT : mb == null ? -1 : mb.type,
                "relationship", tenant ? "租客" : mb == null ? "" : mb.relationship,
                "is_forbidden", !tenant && mb != null && (mb.forbidden || expired(st, mb)),
                "is_open", l.open, "is_lease", l.lease, "lease_state", Leases.state(st, l),
                "lease_end_time", st.time(l.leaseEnd), "lease_expense", l.leaseExpense,
                "over_time_expense", Leases.overExpense(st, l.leaseExpense),
                "create_time", st.time(l.created), "last_time", lastTime(st, l.deviceNo, viewer));
    }

    /** is_forbidden also covers a visitor whose time is over (the app shows both as "access expired"). */
    static JsonObject memberJson(Store st, GroundLock l, Member mb) {
        return o("id", mb.id, "user_id", mb.user.id, "mobile", mb.user.mobile, "real_name", mb.user.realName,
                "relationship", mb.relationship, "member_type", mb.type, "is_forbidden", mb.forbidden || expired(st, mb),
                "device_no", l.deviceNo, "create_time", st.time(mb.created), "last_time", lastTime(st, l.deviceNo, mb.user),
                "start_time", st.time(mb.start), "end_time", st.time(mb.end));
    }
}
