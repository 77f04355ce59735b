/*
 * Text helpers: blank checks, one-decimal number formatting, styling a range of a TextView's text,
 * and trimming a trailing 市 from a city name.
 */
package com.dallalix.aboutus.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {
	public static boolean isNull(String s) {
		// Whitespace-only strings count as empty too.
		return s == null || s.trim().length() == 0;
	}

	public static String transferNullToBlank(String s) {
		return s == null ? "" : s;
	}

	/** 最多保留一位小数，去掉末尾的 .0 */
	public static String removeLittleDot(String s) {
		// Rounds half up to one decimal, then drops trailing zeros: "3.14" gives "3.1", "2.96"
		// gives "3", and toPlainString keeps "10" from becoming "1E+1"; non-numeric text throws
		// NumberFormatException.
		return new BigDecimal(s).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** text 的 [start, end) 一段设颜色、字号（sp）和粗体 */
	public static void setTextColorAndSize(Context context, TextView tv, String text, int start, int end, int color, boolean bold, int textSizeSp) {
		SpannableString span = new SpannableString(text);
		// A start past end is moved back to end, so the range is never reversed.
		start = Math.min(start, end);
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The true flag makes textSizeSp a dip value rather than raw pixels.
		span.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (bold) {
			span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(span);
	}

	/** 定位给的城市名去掉末尾的“市” */
	public static String getRealCityName(String city) {
		// Only one trailing 市 is removed; null and other names pass through unchanged.
		return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}
}
