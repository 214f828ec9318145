package com.britevik.xianjinkuaihuan.utils;

/**
 * 版本号比较
 */
public class BanbenVersion {

    /**
     * Compares dotted version numbers part by part, a missing part counting as 0:
     * -1 when current is older than server ("1.2" vs "1.10"), 0 when equal ("1.0" vs "1"), 1 when newer.
     */
    public static int compareVersion(String current, String server) {
        String[] a = current.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
