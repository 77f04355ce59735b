/*
 * Persists account details, coordinates, unread counts, currency data and several picture and text
 * lists in the private preferences file "APPLICATION_SP". It is reached through a synchronized,
 * lazily created singleton bound to the application context from CitsApplication. Setters commit
 * immediately, and getters fall back to "", false, 0 or null when nothing is stored. Lists are
 * kept as comma-joined strings and split on read, with "00000" standing for an empty entry.
 * Currency data is stored as JSON text and parsed with fastjson when read back.
 */
package com.dallalix.aboutus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.bean.Currencybean;
import com.dallalix.aboutus.travemark.bean.LocName;

import java.util.ArrayList;

public class SharedPrefHelper {
    /**
     * Static, yet assigned only in the constructor, so it is available only after getInstance has
     * run once.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPrefHelper sharedPrefHelper = null;
    private static final String SP_FILE_NAME = "APPLICATION_SP";
    private static final String USER = "user";
    private static final String HELP = "help";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String LATITUDE = "LATITUDE";
    public synchronized static SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    /**
     * Needs CitsApplication.getInstance() to be ready, so the first getInstance call must come
     * after the application has started.
     */
    private SharedPrefHelper() {
        sharedPreferences = CitsApplication.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setPhoneNumber(String phoneNumber) {
        sharedPreferences.edit().putString("phoneNumber", phoneNumber).commit();
    }

    public String getPhoneNumber() {
        return sharedPreferences.getString("phoneNumber", "");
    }

    public void setPassword(String password) {
        sharedPreferences.edit().putString("password", password).commit();
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public void setRememberAccount(boolean isRememberAccount) {
        sharedPreferences.edit().putBoolean("rememberAccount", isRememberAccount).commit();
    }
    public boolean isRememberAccount() {
        return sharedPreferences.getBoolean("rememberAccount", false);
    }

    /**
     * Coordinates are stored as strings exactly as given; no number parsing happens here or in the
     * getters.
     */
    public void setLongitude(String str) {
        sharedPreferences.edit().putString(LONGITUDE, str).commit();
    }

    public String getLongitude() {
        return sharedPreferences.getString(LONGITUDE, "");
    }

    /**
     * The key is the stored login account itself, so each account keeps its own count. With no
     * account stored, the key is "" and all logged-out counts share one slot; a count for a new
     * account reads as 0 until it is set.
     */
    public void setUnreadMsg(int unreadMsg) {
        sharedPreferences.edit().putInt(getLoginAccount(), unreadMsg).commit();
    }

    public int getUnreadMsg() {
        return sharedPreferences.getInt(getLoginAccount(), 0);
    }

    public void setLatitude(String str) {
        sharedPreferences.edit().putString(LATITUDE, str).commit();
    }

    public String getLatitude() {
        return sharedPreferences.getString(LATITUDE, "");
    }


    public void setLoginAccount(String account) {
        sharedPreferences.edit().putString("account", account).commit();
    }

    public String getLoginAccount() {
        return sharedPreferences.getString("account", "");
    }

    public void setLoginPwd(String accountPwd) {
        sharedPreferences.edit().putString("pwd", accountPwd).commit();
    }

    public String getLoginPwd() {
        return sharedPreferences.getString("pwd", "");
    }

    public void saveCurrencybeanList(String result) {
        sharedPreferences.edit().putString("currencybeans", result).commit();
    }

    /**
     * Returns null both when nothing is stored and when fastjson fails to parse the text; a parse
     * failure only prints its stack trace.
     */
    public ArrayList<Currencybean> getCurrencybeanList() {
        ArrayList<Currencybean> currencybeans = null;
        String res = sharedPreferences.getString("currencybeans", "");
        if (TextUtils.isEmpty(res)) {
            return null;
        } else {
            try {
                currencybeans = (ArrayList<Currencybean>) JSONObject.parseArray(res, Currencybean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currencybeans;
    }

    public void saveCurrencybean(String str) {
        sharedPreferences.edit().putString("currencybean", str).commit();
    }

    /**
     * Mirrors getCurrencybeanList for a single object: null when empty or unparsable.
     */
    public Currencybean getCurrencybean() {
        Currencybean currencybean = null;
        String res = sharedPreferences.getString("currencybean", "");
        if (TextUtils.isEmpty(res)) {
            return null;
        } else {
            try {
                currencybean = JSONObject.parseObject(res, Currencybean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currencybean;
    }

    public void setPicList(String str) {
        sharedPreferences.edit().putString("PICLIST", str).commit();
    }

    public void setTextList(String str) {
        sharedPreferences.edit().putString("TXTLIST", str).commit();
    }

    /**
     * Splits the stored text on commas and turns each "00000" into "", so "a,00000,b" reads as
     * ["a", "", "b"]. String.split drops trailing empty strings, so an empty slot survives only as
     * "00000": "a," reads back as just ["a"]. When nothing is stored, "" splits to one element and
     * the list holds a single empty string, not zero entries.
     */
    public ArrayList<String> getPicList() {
        String str1 = sharedPreferences.getString("PICLIST", "");
        ArrayList<String> list = new ArrayList<>();
        String[] strings = str1.split(",");
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals("00000")) {
                list.add("");
            } else {
                list.add(strings[i]);
            }
        }
        return list;
    }
    /**
     * Same splitting and "00000" rule as getPicList, applied to the text list.
     */
    public ArrayList<String> getTxtList() {
        String str1 = sharedPreferences.getString("TXTLIST", "");
        ArrayList<String> list = new ArrayList<>();
        String[] strings = str1.split(",");
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals("00000")) {
                list.add("");
            } else {
                list.add(strings[i]);
            }
        }
        return list;
    }

    public void setIsPublic(boolean isOrNot) {
        sharedPreferences.edit().putBoolean("ISPUBLIC", isOrNot).commit();
    }

    public void setIsWifi(boolean isOrNot) {
        sharedPreferences.edit().putBoolean("ISWIFI", isOrNot).commit();
    }
    public boolean getIsPublic() {
        return sharedPreferences.getBoolean("ISPUBLIC", false);
    }
    public boolean getIsWifi() {
        return sharedPreferences.getBoolean("ISWIFI", false);
    }

    public void setIsMem(boolean b) {
        sharedPreferences.edit().putBoolean("ISMEM", b).commit();
    }



    public boolean getIsMem() {
        return sharedPreferences.getBoolean("ISMEM", false);
    }

    public void setStory(String story) {
        sharedPreferences.edit().putString("ISSTORY", story).commit();
    }

    public String getStory() {
        return sharedPreferences.getString("ISSTORY", "");
    }

    public void setLocName(LocName name) {
        // Joins the five fields with commas; a null field is written as the text "null" by string
        // concatenation.
        sharedPreferences.edit().putString("LOCNAME",       name.a + "," + name.b + "," + name.c + "," + name.d + "," + name.position).commit();
    }
    /**
     * Returns null when nothing is stored or when the first field is the text "null"; otherwise it
     * rebuilds the fields by position. This needs at least five comma-separated parts with no
     * commas inside the values, or the fixed indexes misalign or throw. For example, "x,y,z,w,3"
     * gives a=x, b=y, c=z, d=w and position=3.
     */
    public LocName getLocName(){
        LocName name = new LocName();
        String str = sharedPreferences.getString("LOCNAME", null);
        LogUtil.show("string   " + str);
        if (str != null) {
            String[] s = str.split(",");
            LogUtil.show("string   " + s[0]);
            LogUtil.show("string   " + s[1]);
            LogUtil.show("string   " + s[2]);
            LogUtil.show("string   " + s[3]);
            LogUtil.show("string   " + s[4]);
            if (!"null".equals(s[0])) {
                name.a = s[0];
                name.b = s[1];
                name.c = s[2];
                name.d = s[3];
                // The fifth part must be a valid int, or Integer.parseInt throws a
                // NumberFormatException that this method does not catch.
                name.position = Integer.parseInt(s[4]);
                LogUtil.show("string   12312 3 ");
            } else {
                name = null;
                LogUtil.show("string   31233212312\t3 ");
            }
        } else {
            name = null;
        }
        return name;
    }






    /**
     * Same splitting and "00000" rule as getPicList, applied to the list stored by setPicNameList.
     */
    public ArrayList<String> getPicListName() {
        String str1 = sharedPreferences.getString("PICNAMELIST", "");
        ArrayList<String> list = new ArrayList<>();
        String[] strings = str1.split(",");
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals("00000")) {
                list.add("");
            } else {
                list.add(strings[i]);
            }
        }
        return list;
    }

    public void setPicNameList(String picNameList) {
        sharedPreferences.edit().putString("PICNAMELIST", picNameList).commit();
    }


}
