package com.britevik.xianjinkuaihuan.utils;

public class MatchUtil {

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** A QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isQQ(String s) {
        return s != null && s.matches("[1-9]\\d{4,10}");
    }
}
