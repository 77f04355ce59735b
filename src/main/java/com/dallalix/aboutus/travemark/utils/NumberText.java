/*
 * Turns a non-negative long into Chinese numerals and parses them back. getText splits the number
 * into four-digit groups from the low end, spells each with groupText, appends the group unit and
 * adds 零 where digits are skipped; chineseNumber2Int rebuilds the value from digits, 十/百/千 units
 * and 万/亿 multipliers.
 */
package com.dallalix.aboutus.travemark.utils;

/**
 * Numbers as Chinese numerals, for the day labels 第…天: 1 一, 10 十, 11 十一, 20 二十,
 * 101 一百零一, 110 一百一十, 10001 一万零一. chineseNumber2Int reads them back.
 */
public class NumberText {

    public enum Lang {
        ChineseSimplified
    }

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] GROUP_UNITS = {"", "万", "亿", "万亿", "亿亿"};
    private static final NumberText SIMPLIFIED = new NumberText();

    private NumberText() {
    }

    /**
     * Returns the one shared instance whatever lang is passed.
     */
    public static NumberText getInstance(Lang lang) {
        return SIMPLIFIED;
    }

    public String getText(long n) {
        if (n == 0) {
            return "零";
        }
        StringBuilder sb = new StringBuilder();
        boolean needZero = false;
        int g = 0;
        // 四位一组，从低位到高位；低一组不满千位或中间有空组时，两组之间读"零"
        for (long rest = n; rest > 0; rest /= 10000, g++) {
            int group = (int) (rest % 10000);
            if (group == 0) {
                // An all-zero group adds nothing but asks for a 零 before the next higher group, so
                // 100000001 reads 一亿零一.
                needZero = sb.length() > 0;
                continue;
            }
            sb.insert(0, groupText(group) + GROUP_UNITS[g] + (needZero ? "零" : ""));
            // A group below 1000 leaves a gap before the next higher group: for 10001 the low
            // group 1 sets it, giving 一万零一.
            needZero = group < 1000;
        }
        // 开头的"一十"读作"十"
        if (sb.length() > 1 && sb.charAt(0) == '一' && sb.charAt(1) == '十') {
            // For 10 groupText gives 一十, which becomes 十; 110 starts with 一百 and keeps its 一.
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    private static String groupText(int group) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // Walks from thousands to units; a zero after a nonzero digit sets zero, so the next
        // nonzero digit gets one 零, as 1005 gives 一千零五, and trailing zeros add nothing.
        for (int i = 3, div = 1000; i >= 0; i--, div /= 10) {
            int d = group / div % 10;
            if (d == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append('零');
                    zero = false;
                }
                sb.append(DIGITS.charAt(d)).append(UNITS[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Reads what getText writes: "十一" to 11, "一百零一" to 101.
     */
    public static int chineseNumber2Int(String s) {
        long total = 0;
        long section = 0;
        long number = 0;
        for (char c : s.toCharArray()) {
            int d = DIGITS.indexOf(c);
            if (d >= 0) {
                number = d;
            } else if (c == '十' || c == '百' || c == '千') {
                long unit = c == '十' ? 10 : c == '百' ? 100 : 1000;
                // A unit with no digit before it counts as one, so 十一 gives 10 and then 1, total
                // 11.
                section += (number == 0 ? 1 : number) * unit;
                number = 0;
            } else if (c == '万') {
                total += (section + number) * 10000;
                section = 0;
                number = 0;
            } else if (c == '亿') {
                total = (total + section + number) * 100000000L;
                section = 0;
                number = 0;
            }
        }
        return (int) (total + section + number);
    }
}
