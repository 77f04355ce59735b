// Stand-in for the JPush push service's client (cn.jpush.android.api.JPushInterface): a push service is
// not rebuilt. It keeps the alias and the registration id in the app's own preferences file "jpush_standin",
// where a run reads them back; nothing leaves this machine.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    /** 给本设备设置别名（sequence 只用来对应结果，这里没有结果回调） */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    /** 注册即时完成：第一次取时生成本设备的注册 id，以后不变 */
    public static String getRegistrationID(Context context) {
        String id = prefs(context).getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** 供运行读取：当前设置的别名，没有时为 null */
    public static String getSavedAlias(Context context) {
        return prefs(context).getString("alias", null);
    }
}
