/*
 * Translates internal error codes to external ones through a SparseIntArray filled once at class
 * load. Keys that are put more than once keep only their last value, because a later put replaces
 * an earlier one. For example, 1073754179 first gets -100015 and then -700005, so it ends up as
 * -700005. Several internal codes share one external code, so the mapping cannot be reversed.
 */
package com.aliyun.error;

import android.util.SparseIntArray;

/**
 * 内部错误码到对外错误码的映射
 */
public class ErrorCodeMapper {

    private static final SparseIntArray codeMap = new SparseIntArray();

    static {
        codeMap.put(1073754112, -700002);
        codeMap.put(1073754114, -700004);
        codeMap.put(1073754115, -700004);
        codeMap.put(1073754243, -700004);
        codeMap.put(1073754244, -700009);
        codeMap.put(1073754245, -100009);
        codeMap.put(1073754146, -100009);
        codeMap.put(1073754147, -100009);
        codeMap.put(1073754148, -100009);
        codeMap.put(1073754232, -100009);
        codeMap.put(1073754233, -100009);
        codeMap.put(1073754241, -100009);
        codeMap.put(1073754227, -100009);
        codeMap.put(1073754229, -100009);
        codeMap.put(1073754240, -100014);
        codeMap.put(1073754248, -500005);
        codeMap.put(1073754246, -700009);
        codeMap.put(1073754247, -700010);
        codeMap.put(1073754128, -500005);
        codeMap.put(1073754166, -100006);
        codeMap.put(1073754165, -100006);
        codeMap.put(1073754192, -100006);
        codeMap.put(1073754183, -100011);
        codeMap.put(1073754184, -100011);
        codeMap.put(1073754185, -100012);
        codeMap.put(1073754193, -100007);
        codeMap.put(1073754150, -700011);
        codeMap.put(1073754160, -700011);
        codeMap.put(1073754151, -700012);
        codeMap.put(1073754161, -700012);
        codeMap.put(1073754231, -500006);
        codeMap.put(1073754153, -700013);
        codeMap.put(1073754149, -700013);
        codeMap.put(1073754178, -100015);
        codeMap.put(1073754179, -100015);
        codeMap.put(1073754180, -100015);
        codeMap.put(1073754181, -100015);
        codeMap.put(1073754182, -100015);
        codeMap.put(1073754230, -100015);
        codeMap.put(1073754162, -700014);
        codeMap.put(1073754176, -300004);
        codeMap.put(1073754177, -100017);
        codeMap.put(1073754179, -700005);
        codeMap.put(1073754178, -700015);
        codeMap.put(1073754184, -500011);
        codeMap.put(1073754182, -500011);
        codeMap.put(1073754181, -500011);
        codeMap.put(1073754180, -500011);
        codeMap.put(1073754183, -700016);
        codeMap.put(1073754185, -700017);
        codeMap.put(1073754192, -700017);
        codeMap.put(1073754193, -500012);
        codeMap.put(1073754194, -500012);
        codeMap.put(1073754195, -500012);
    }

    public static int mapErrorCode(int errorCode) {
        // SparseIntArray.get with a default is a binary search over the sorted keys, so each
        // lookup costs O(log n).
        return codeMap.get(errorCode, errorCode); // 不在表中的错误码原样返回
    }
}
