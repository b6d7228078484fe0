// Stands in for the Aliyun short-video SDK's tracking query builder: "&key=value" pairs, URL-encoded.
package com.aliyun.track.upload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

class TrackQuery {
    static String build(Map<String, String> tags, String logstore, String source, String topic, int eventId, String session) {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("ls", logstore);
        all.put("src", source);
        all.put("tp", topic);
        all.put("ev", String.valueOf(eventId));
        all.put("sid", session);
        all.put("uuid", DeviceInfo.uuid);
        all.put("pn", DeviceInfo.packageName);
        all.put("md", DeviceInfo.model);
        all.put("ov", DeviceInfo.osVersion);
        if (tags != null) {
            all.putAll(tags);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            query.append('&').append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
