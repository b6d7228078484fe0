// Stands in for the app server's door-lock and home-screen methods (locks, members, hotline, version, access requests).
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.DoorLock;
import com.synovex.lockapi.Store.Member;
import com.synovex.lockapi.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.synovex.lockapi.Reply.o;

final class DoorLocks {
    private DoorLocks() {
    }

    static void register(Map<String, Handler> m) {
        m.put("slock.door.lock.user.device.list.get", r -> {
            User u = r.user();
            List<DoorLock> mine = new ArrayList<>();
            for (DoorLock l : r.st.doorLocks.values()) if (Store.member(l.members, u) != null) mine.add(r.st.doorLock(l.deviceNo));
            // Newest membership first.
            mine.sort((a, b) -> Store.member(b.members, u).id - Store.member(a.members, u).id);
            List<JsonObject> items = new ArrayList<>();
            for (DoorLock l : mine) items.add(lockJson(r, l, u));
            return Reply.ok(r.st, "get_user_device_list_response", Reply.list("user_device_list", "user_device", items));
        });
        m.put("slock.door.lock.device.get", r -> {
            User u = r.user();
            return Reply.ok(r.st, "get_door_lock_device_response", o("door_lock_device", lockJson(r, lock(r), u)));
        });
        m.put("slock.door.lock.owner.add", r -> {
            User u = r.user();
            DoorLock l = lock(r);
            if (l.owner != null && l.owner != u) throw new Fail("isv.device-owned", "该设备已有主人");
            l.owner = u;
            r.st.addMember(l.members, u, 0, "主人");
            return Reply.num(r.st, 1);
        });
        m.put("slock.door.lock.device.edit", r -> {
            DoorLock l = owned(r);
            String pwd = r.s("family_password");
            if (pwd != null && !pwd.matches("\\d{6}")) throw new Fail("isv.invalid-password", "请输入6位数字密码");
            if (pwd != null) l.familyPassword = pwd;
            if (r.s("device_name") != null) l.name = r.s("device_name");
            if (r.s("auto_off") != null) l.autoOff = Math.max(0, r.i("auto_off", 0));
            address(r, l);
            return Reply.num(r.st, 1);
        });
        m.put("slock.door.lock.address.update", r -> {
            address(r, owned(r));
            return Reply.num(r.st, 1);
        });
        m.put("slock.door.lock.member.get", r -> {
            // The caller's own membership, or that of user_id; member_type narrows it.
            User me = r.user();
            DoorLock l = lock(r);
            User u = r.s("user_id") == null ? me : r.st.users.get(r.i("user_id", 0));
            Member mb = u == null ? null : Store.member(l.members, u);
            if (mb != null && r.s("member_type") != null && mb.type != r.i("member_type", -1)) mb = null;
            return Reply.ok(r.st, "get_door_lock_member_response", o("member", mb == null ? null : memberJson(r.st, l.deviceNo, mb)));
        });
        m.put("slock.door.lock.user.connect.build", r -> {
            DoorLock l = lock(r);
            return Reply.ok(r.st, "build_door_lock_connect_response",
                    o("is_member", Store.member(l.members, r.user()) != null, "is_online", l.online));
        });
        m.put("slock.door.lock.islock.update", r -> {
            User u = r.user();
            DoorLock l = lock(r);
            Member mb = operator(r, l, u);
            if ("true".equals(r.s("is_open"))) {
                if (mb.type == 1) {
                    String pwd = mb.password != null ? mb.password : l.familyPassword;
                    if (r.s("open_password") == null) throw new Fail("isv.visitor-forbidden", "不允许访客开关锁");
                    if (!r.s("open_password").equals(pwd)) throw new Fail("isv.visitor-password", "访客开锁密码错误");
                }
                l.open = true;
                l.openedAt = r.st.now();
                r.st.record(l.deviceNo, 0, u);
            } else {
                l.open = false;
            }
            return Reply.num(r.st, 1);
        });
        m.put("slock.door.lock.state.check", r -> {
            operator(r, lock(r), r.user());
            return Reply.num(r.st, 1);
        });
        m.put("slock.hotline.get", r -> Reply.ok(r.st, "get_hotline_response", o("hotline", o("telephone", r.st.hotline))));
        m.put("tordero.site.version.latest.get", r -> Reply.ok(r.st, "get_the_latest_version_request", o("version", r.st.version.deepCopy())));
        m.put("slock.user.apply.info.get", r -> {
            // The applicant (the caller) and the owner of a door (device_type 0) or ground lock (1).
            User u = r.user();
            User owner = r.i("device_type", 0) == 1 ? r.st.groundLock(r.s("device_no")).owner : lock(r).owner;
            if (owner == null) throw new Fail("isv.device-no-owner", "该设备还没有主人");
            return Reply.ok(r.st, "get_user_apply_info_response", o("user_apply_info", o(
                    "apply_user_id", u.id, "apply_user_mobile", u.mobile, "apply_user_real_name", u.realName,
                    "owner_user_id", owner.id, "owner_user_mobile", owner.mobile, "owner_user_real_name", owner.realName)));
        });
    }

    private static DoorLock lock(Req r) {
        return r.st.doorLock(r.need("device_no", "缺少设备号"));
    }

    private static DoorLock owned(Req r) {
        User u = r.user();
        DoorLock l = lock(r);
        if (l.owner != u) throw new Fail("isv.not-owner", "只有设备所有人可以设置");
        return l;
    }

    private static void address(Req r, DoorLock l) {
        if (r.s("province") != null) l.province = r.s("province");
        if (r.s("city") != null) l.city = r.s("city");
        if (r.s("area") != null) l.area = r.s("area");
        if (r.s("longitude") != null) l.longitude = r.s("longitude");
        if (r.s("latitude") != null) l.latitude = r.s("latitude");
    }

    /** The caller's membership if it may open or close the lock now. */
    private static Member operator(Req r, DoorLock l, User u) {
        Member mb = Store.member(l.members, u);
        if (mb == null) throw new Fail("isv.no-permission", "当前用户没有开关锁权限");
        if (mb.type == 1 && mb.forbidden) throw new Fail("isv.visitor-forbidden", "不允许访客开关锁");
        if (mb.type == 1 && mb.end > 0 && r.st.now() > mb.end) throw new Fail("isv.visitor-expired", "访客权限已过期");
        if (!l.online) throw new Fail("isv.device-offline", "设备不在线");
        return mb;
    }

    /** The lock as the viewer sees it; is_owner means the lock has an owner. */
    static JsonObject lockJson(Req r, DoorLock l, User viewer) {
        Member mb = Store.member(l.members, viewer);
        boolean closing = l.open && l.autoOff > 0;
        return o("id", l.id, "device_no", l.deviceNo, "device_name", l.name,
                "is_owner", l.owner != null, "owner_user_id", l.owner == null ? 0 : l.owner.id,
                "owner_mobile", l.owner == null ? null : l.owner.mobile,
                "owner_real_name", l.owner == null ? null : l.owner.realName,
                "is_open", l.open, "is_online", l.online, "auto_off", l.autoOff,
                "auto_off_time", closing ? r.st.time(l.openedAt + l.autoOff * 1000L) : "",
                "member_type", mb == null ? -1 : mb.type, "relationship", mb == null ? null : mb.relationship,
                "is_forbidden", mb != null && mb.forbidden,
                "province", l.province, "city", l.city, "area", l.area,
                "longitude", l.longitude, "latitude", l.latitude, "create_time", r.st.time(l.created));
    }

    static JsonObject memberJson(Store st, String deviceNo, Member mb) {
        return o("id", mb.id, "user_id", mb.user.id, "mobile", mb.user.mobile, "real_name", mb.user.realName,
                "relationship", mb.relationship, "member_type", mb.type, "is_forbidden", mb.forbidden,
                "device_no", deviceNo, "create_time", st.time(mb.created), "start_time", st.time(mb.start),
                "end_time", st.time(mb.end));
    }
}
