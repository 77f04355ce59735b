/*
 * Static helpers with no shared state: list sorting and joining, an emptiness test that also
 * treats the text "null" as empty, date and number formatting, phone and clock-time parsing, and
 * comma-joined item lists. addOneItem, removeOneItem and appentStr all work on the same
 * comma-separated format. The last two methods append user and device parameters to H5 page URLs.
 */
package com.dallalix.aboutus.util;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串
 * 
 */
public class StringUtill {
	private static final String LOG_TAG = StringUtill.class.getSimpleName();

	/**
	 * Sorts the caller's list in place into natural order, then joins the items with no separator,
	 * e.g. [b, a] gives "ab".
	 */
	public static String sortStr(List<String> list) {
		Collections.sort(list);
		StringBuffer sb = new StringBuffer();
		for (String string : list) {
			sb.append(string);
		}
		return sb.toString();
	}

	public static boolean isEmpty(String str) {
		// The four-letter text "null" also counts as empty, so a value written out from a null
		// reference tests as empty.
		return str == null || "".equals(str) || "null".equals(str);
	}

	public static String getDateStr() {
		// Two-digit year, month and day, each zero-padded, in the default time zone.
		String formatStr = "yy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(new Date());
	}

	/**
	 * 获取不带扩展名的名称
	 */
	public static String getNameFromRealPath(String path) {
		// Takes the text between the last '/' and the last '.', e.g. "/img/a/pic.jpg" gives "pic";
		// the path needs a '.' after its last '/', or substring throws.
		return (path != null) ? path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) : null;
	}

	/**
	 * Pads one-digit values to two characters: 5 gives "05", while 12 stays "12".
	 */
	public static String getFormatString(int value) {
		String oldStr = String.valueOf(value);
		if (oldStr.length() == 1) {
			oldStr = "0" + oldStr;
		}
		return oldStr;
	}

	/**
	 * Accepts 11 digits grouped 3-3-5 or 3-4-4, with optional brackets round the first group and
	 * an optional space or hyphen after each of the first two groups, e.g. "(010) 1234-5678".
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {

		boolean isValid = false;

		String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";

		String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";

		CharSequence inputStr = phoneNumber;

		Pattern pattern = Pattern.compile(expression);

		Matcher matcher = pattern.matcher(inputStr);

		Pattern pattern2 = Pattern.compile(expression2);

		Matcher matcher2 = pattern2.matcher(inputStr);

		if (matcher.matches() || matcher2.matches()) {

			isValid = true;

		}

		return isValid;

	}

	/**
	 * 获取时间
	 */
	public static int[] getNumerFromTime(String time) {
		// Stays {0, 0} when the text has no ':'; " 08:30" gives {8, 30}. Parts after the second
		// are ignored, and a non-numeric part throws NumberFormatException.
		int[] timeInt = new int[2];
		if (time.contains(":")) {
			String[] times = time.trim().split(":");
			timeInt[0] = Integer.valueOf(times[0]);
			timeInt[1] = Integer.valueOf(times[1]);
		}
		return timeInt;
	}

	/**
	 * 获得四位随机数
	 */
	public static int getRandomInt() {
		// Math.random is in [0, 1), so the result runs from 1000 to 9999.
		return (int) (Math.random() * 9000 + 1000);
	}

	public static String addOneItem(String newItem, String oldStr) {
		// Wrapping both sides in commas matches whole items only: adding "2" to "1,12" checks
		// ",1,12," for ",2,", finds none and gives "1,12,2". A null list stays null.
		if (oldStr != null && !("," + oldStr + ",").contains("," + newItem + ",")) {
			oldStr = oldStr + "," + newItem;
		}
		return oldStr;
	}

	public static String removeOneItem(String item, String oldStr) {
		// The substring test can pass on part of an item, so the loop compares exact elements;
		// "1,2,3" without "2" gives "1,3". A list equal to item, or with no comma, is returned
		// unchanged.
		if (oldStr != null && oldStr.contains(item) && !oldStr.equals(item) && oldStr.contains(",")) {
			StringBuffer sb = new StringBuffer();
			String[] items = oldStr.split(",");
			for (String element : items) {
				if (!element.equals(item)) {
					sb.append(element).append(",");
				}
			}
			// Drops the trailing comma the loop leaves after the last kept element.
			oldStr = sb.substring(0, sb.length() - 1);
		}
		return oldStr;
	}

	public static String appentStr(String oldStr, String newItemStr) {
		// An empty or "null" list becomes just the new item; unlike addOneItem, no duplicate check
		// is made.
		return !isEmpty(oldStr) ? oldStr + "," + newItemStr : newItemStr;
	}

	
	public static String noLoginfromforH5Url(String url,String community_id,String device_id,String apiVersion){
		// If the url already holds "?", the parameters are added after an "&". user_id is sent but
		// left empty. No value is URL-encoded.
		return url.contains("?") ? url + "&user_id=&acc_id=" + community_id + "&device_id=" + device_id + "&apiVersion=" + apiVersion : url + "?user_id=&acc_id=" + community_id
				+ "&device_id=" + device_id + "&apiVersion=" + apiVersion;
	}
	public static String loginfromforH5Url(String url,String community_id,String user_id,String device_id,String apiVersion){
		// Same parameter order as the no-login form, but with user_id filled in; community_id is
		// sent under the name acc_id.
		return url.contains("?") ? url + "&user_id=" + user_id + "&acc_id=" + community_id + "&device_id=" + device_id
				+ "&apiVersion=" + apiVersion : url + "?user_id=" + user_id + "&acc_id=" + community_id
				+ "&device_id=" + device_id + "&apiVersion=" + apiVersion;
	}
}
