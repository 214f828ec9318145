package com.britevik.common;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Server addresses and the text helpers the screens share.
 */
public class Global {

    /** API base address, ending in "/": -Dxjkh.host=http://host:port/ overrides it. */
    public static String HOST = System.getProperty("xjkh.host", "http://127.0.0.1:8088/");
    /** Base address of the credit report pages (WebActivity). */
    public static String CR_HOST = System.getProperty("xjkh.crhost", "http://127.0.0.1:8088/");

    public static String getHostUrl() {
        return HOST;
    }

    /** Two decimals, half up, from the float's printed value: 1.005f gives "1.01", 3f gives "3.00". */
    public static String fmtMoney(float money) {
        return new BigDecimal(Float.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Re-formats a date text; a text that doesn't match inFmt comes back as it was. */
    public static String fmtDate(String date, String inFmt, String outFmt) {
        try {
            return new SimpleDateFormat(outFmt).format(new SimpleDateFormat(inFmt).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Whole days from today to date: 0 today, 1 tomorrow, -1 yesterday. */
    public static int dayToNow(Date date) {
        return (int) Math.round((startOfDay(date) - startOfDay(new Date())) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** null, and the "null" text org.json gives for a JSON null, become "". */
    public static String clearNull(String s) {
        return s == null || s.equals("null") ? "" : s;
    }

    public static String removeHtmlTag(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }
}
