/*
 * Checks the two helpers behind day-numbered travel notes: Chinese numeral day labels that parse
 * back to their day number, and date arithmetic across month and year ends.
 */
package com.dallalix.aboutus.travemark.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DayNumberingTest {

    // The editor labels day n "第" + getText(n) + "天"; the plug-in reads n back from dayno.
    @Test
    public void dayLabelsAreChineseNumeralsThatReadBack() {
        NumberText nt = NumberText.getInstance(NumberText.Lang.ChineseSimplified);
        assertEquals("第一天", "第" + nt.getText(1) + "天");
        assertEquals("第十天", "第" + nt.getText(10) + "天");
        assertEquals("第十一天", "第" + nt.getText(11) + "天");
        assertEquals("第二十天", "第" + nt.getText(20) + "天");
        // 101 needs 零 for the empty tens place, and 110 keeps 一 before 十, unlike 10 and 11 alone.
        assertEquals("第一百零一天", "第" + nt.getText(101) + "天");
        assertEquals("第一百一十天", "第" + nt.getText(110) + "天");
        // Every day from 1 to 400 must round-trip; the label is the assertion message, so a
        // failure names the day that broke.
        for (int day = 1; day <= 400; day++) {
            String dayno = "第" + nt.getText(day) + "天";
            assertEquals(dayno, day, NumberText.chineseNumber2Int(dayno.replace("第", "").replace("天", "")));
        }
    }

    // Publishing dates day i from day one plus i days.
    @Test
    public void laterDaysAreDatedFromDayOneAcrossMonthAndYearEnds() {
        assertEquals("2017-02-01", DateUtil.getDate(DateUtil.getAfterDay(DateUtil.getCalendar("2017-01-31"), 1)));
        // 2017 is not a leap year, so February 28 plus one day is March 1.
        assertEquals("2017-03-01", DateUtil.getDate(DateUtil.getAfterDay(DateUtil.getCalendar("2017-02-28"), 1)));
        assertEquals("2018-01-02", DateUtil.getDate(DateUtil.getAfterDay(DateUtil.getCalendar("2017-12-31"), 2)));
    }
}
