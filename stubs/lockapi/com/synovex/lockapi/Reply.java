// Stands in for the app server's request/reply plumbing: one request, its failure, and the reply JSON shapes.
package com.synovex.lockapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Reply {
    private Reply() {
    }

    /** One server method: computes the whole reply object from the request and the state. */
    interface Handler {
        JsonObject handle(Req r);
    }

    /** A refused request, answered as error_response. */
    static final class Fail extends RuntimeException {
        final String code, msg, subCode;

        Fail(String subCode, String subMsg) {
            this("40", "Business Logic Error", subCode, subMsg);
        }

        Fail(String code, String msg, String subCode, String subMsg) {
            super(subMsg);
            this.code = code;
            this.msg = msg;
            this.subCode = subCode;
        }

        JsonObject reply() {
            return error(code, msg, subCode, getMessage());
        }
    }

    /** The form fields of one request; the session names the user. */
    static final class Req {
        final Map<String, String> p;
        final Store st;
        final LockApiServer srv;
        String fileName;
        byte[] file;

        Req(Map<String, String> p, Store st, LockApiServer srv) {
            this.p = p;
            this.st = st;
            this.srv = srv;
        }

        /** Trimmed value, or null when absent or empty. */
        String s(String k) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) return null;
            return v.trim();
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v == null) throw new Fail("isv.missing-parameter:" + k, msg);
            return v;
        }

        int i(String k, int def) {
            try {
                return s(k) == null ? def : Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new Fail("isv.invalid-parameter:" + k, "参数格式不正确：" + k);
            }
        }

        Store.Session session() {
            return st.session(p.get("session"));
        }

        Store.User user() {
            return session().user;
        }

        /** page_num/page_size (or pagenum/pagesize, page_index) slice of a list, 1-based. */
        <T> List<T> page(List<T> all) {
            int num = Math.max(1, i("page_num", i("pagenum", i("page_index", 1))));
            int size = Math.max(1, i("page_size", i("pagesize", 20)));
            int from = (num - 1) * size;
            if (from >= all.size()) return Collections.emptyList();
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    /** Object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    /** {outer:{inner:[items]}}, the list nesting the beans read. */
    static JsonObject list(String outer, String inner, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(item);
        return o(outer, o(inner, a));
    }

    /** {name:{...body, request_id, server_now_time}} */
    static JsonObject ok(Store st, String name, JsonObject body) {
        body.addProperty("request_id", st.requestId());
        body.addProperty("server_now_time", st.time(st.now()));
        return o(name, body);
    }

    static JsonObject num(Store st, long n) {
        return ok(st, "number_result_response", o("number_result", n));
    }

    static JsonObject bool(Store st, boolean b) {
        return ok(st, "bool_result_response", o("bool_result", String.valueOf(b)));
    }

    static JsonObject str(Store st, String s) {
        return ok(st, "string_result_response", o("string_result", s));
    }

    static JsonObject error(String code, String msg, String subCode, String subMsg) {
        return o("error_response", o("code", code, "msg", msg, "sub_code", subCode, "sub_msg", subMsg));
    }
}
