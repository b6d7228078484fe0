// Stands in for the Aliyun short-video SDK's id generator (random UUIDs).
package com.aliyun.common.checksum;

import java.util.UUID;

public class IdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
