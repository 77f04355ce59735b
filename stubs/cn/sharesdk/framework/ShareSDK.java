// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): a share and sign-in service is not
// rebuilt. It hands out one Platform per name, which keeps what it was asked to share.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** 供运行使用：忘掉之前的平台和分享内容 */
    public static synchronized void reset() {
        platforms.clear();
    }
}
