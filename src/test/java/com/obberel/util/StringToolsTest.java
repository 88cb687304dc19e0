/*
 * Checks StringTools' price formatting and its turning of the server's times into headings,
 * message times, post ages and flash-sale states. The helpers build server-format times relative
 * to now with Locale.CHINA in the default time zone, so expected values are computed the same way
 * and hold on any run date.
 */
package com.obberel.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Prices and the server's times ("yyyy-MM-dd HH:mm:ss") as the lists show them. */
public class StringToolsTest {

    /** The server time of now moved by the given seconds. */
    private static String at(long seconds) {
        // Negative seconds give a time in the past.
        return server(System.currentTimeMillis() + seconds * 1000);
    }

    private static String server(long millis) {
        // SimpleDateFormat.format takes the long boxed as a Number and reads it as milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    @Test
    public void pricesHaveTwoDecimalsAndStillParse() {
        // 1990 / 100.0 is 19.9, passed as "19.9", and comes back padded to "19.90".
        assertEquals("19.90", StringTools.getPrice(1990 / 100.0 + ""));
        assertEquals("199.00", StringTools.getPrice("199"));
        assertEquals("0.05", StringTools.getPrice(5 / 100.0 + ""));
        assertEquals(39.8, Double.parseDouble(StringTools.getPrice(String.valueOf(19.9 * 2))), 0.0);
        // Text that is not a number is returned unchanged.
        assertEquals("面议", StringTools.getPrice("面议"));
    }

    @Test
    public void dayHeadingsAndMessageTimes() {
        long now = System.currentTimeMillis();
        assertEquals("今天", StringTools.dayHeading(server(now)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", StringTools.dayHeading(server(yesterday.getTimeInMillis())));
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_YEAR, -3);
        // Three days back can fall in the previous year, which changes the expected format.
        boolean thisYear = earlier.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        long e = earlier.getTimeInMillis();
        assertEquals(format(thisYear ? "MM月dd日" : "yyyy年MM月dd日", e), StringTools.dayHeading(server(e)));
        assertEquals("2015年05月01日", StringTools.dayHeading("2015-05-01 12:00:00"));

        assertEquals(format("HH:mm", now), StringTools.messageTime(server(now)));
        assertEquals(format(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", e), StringTools.messageTime(server(e)));
        assertEquals("2015-05-01", StringTools.messageTime("2015-05-01 12:00:00"));

        // text that is no server time is shown as it is
        assertEquals("2015-05-01", StringTools.dayHeading("2015-05-01"));
        // A null time gives an empty string.
        assertEquals("", StringTools.dayHeading(null));
        assertEquals("", StringTools.messageTime(null));
    }

    @Test
    public void postAges() {
        // Each age is 10 seconds past its mark, so 5 minutes 10 seconds reads as 5 minutes and not
        // as a boundary case.
        assertEquals("刚刚", StringTools.handTime(at(-10)));
        assertEquals("5分钟前", StringTools.handTime(at(-5 * 60 - 10)));
        assertEquals("3小时前", StringTools.handTime(at(-3 * 3600 - 10)));
        assertEquals("2天前", StringTools.handTime(at(-2 * 86400 - 10)));
        // Older times show as the date only.
        assertEquals("2015-05-01", StringTools.handTime("2015-05-01 12:00:00"));
        assertEquals("", StringTools.handTime(null));
    }

    @Test
    public void flashSaleStateFromStartAndEnd() {
        // A start in the future is upcoming, now between start and end is on sale, both in the
        // past is ended.
        assertEquals("即将开始", StringTools.flashSaleState(at(3600), at(7200)));
        assertEquals("抢购中", StringTools.flashSaleState(at(-3600), at(3600)));
        assertEquals("已结束", StringTools.flashSaleState(at(-7200), at(-3600)));
        assertEquals("", StringTools.flashSaleState(null, at(3600)));
        // A missing or unparsable time on either end gives an empty string.
        assertEquals("", StringTools.flashSaleState(at(-3600), "soon"));
    }
}
