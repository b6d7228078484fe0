package com.bj.baselibrary.utils;

/**
 * Unicode转汉字
 */
public class UnicodeUtil {
    /**
     * Returns null for null or empty input; text between escapes is kept unchanged.
     */
    public static String unicodetoString(String hex) {
        if (hex == null || "".equals(hex)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = -1;
        int pos = 0;
        while ((i = hex.indexOf("\\u", pos)) != -1) {
            sb.append(hex.substring(pos, i));
            if (i + 5 < hex.length()) {
                pos = i + 6;
                sb.append((char) Integer.parseInt(hex.substring(i + 2, i + 6), 16));
            } else {
                // truncated escape at the end
                break;
            }
        }
        sb.append(hex.substring(pos));
        return sb.toString();
    }

    public static String stringtoUnicode(String s) {
        if (s == null || "".equals(s)) {
            return null;
        }
        String str = "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            int ch;
            str = s.substring(i, i + 1);
            ch = str.charAt(0);
            String strHex = String.format("%04x", ch);
            sb.append("\\u" + strHex); //16进制格式：\u4e2d
        }
        return sb.toString();
    }
}
