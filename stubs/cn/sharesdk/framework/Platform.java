// Stand-in for a ShareSDK share platform (cn.sharesdk.framework.Platform) and its ShareParams: a share and
// sign-in service is not rebuilt. share keeps the params it got (getShareParams) and answers the listener on
// the main looper as a completed share; the share signs the platform in (hasAccount) until removeAccount.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** 分享类型：网页链接 */
    public static final int SHARE_WEBPAGE = 4;
    /**
     * Private here, unlike ShareSDK, whose Platform.ACTION_SHARE is a public constant with this
     * value.
     */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams shareParams;
    private boolean account;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Every share here succeeds without reaching any platform, so onError and onCancel are never
     * called. In ShareSDK, a failed or cancelled share reports through them.
     */
    public void share(ShareParams params) {
        shareParams = params;
        account = true;
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The result map is always empty here, where ShareSDK passes the platform's
                    // response data.
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /**
     * removeCookie is ignored here, while ShareSDK also clears the stored web cookies when it is
     * true.
     */
    public void removeAccount(boolean removeCookie) {
        account = false;
    }

    /** 供运行读取：最后一次分享的内容，没有分享过时为 null */
    public ShareParams getShareParams() {
        return shareParams;
    }

    /** 供运行读取：分享时登录的账号还在 */
    public boolean hasAccount() {
        return account;
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String site;
        private String siteUrl;
        private String address;
        private int shareType;
        private String wxPath;
        private String wxUserName;
        private int wxMiniProgramType;

        public void setText(String s) { text = s; }
        public void setTitle(String s) { title = s; }
        public void setTitleUrl(String s) { titleUrl = s; }
        public void setUrl(String s) { url = s; }
        public void setImageUrl(String s) { imageUrl = s; }
        public void setSite(String s) { site = s; }
        public void setSiteUrl(String s) { siteUrl = s; }
        public void setAddress(String s) { address = s; }
        public void setShareType(int t) { shareType = t; }
        public void setWxPath(String s) { wxPath = s; }
        public void setWxUserName(String s) { wxUserName = s; }
        public void setWxMiniProgramType(int t) { wxMiniProgramType = t; }

        public String getText() { return text; }
        public String getTitle() { return title; }
        public String getTitleUrl() { return titleUrl; }
        public String getUrl() { return url; }
        public String getImageUrl() { return imageUrl; }
        public String getSite() { return site; }
        public String getSiteUrl() { return siteUrl; }
        public String getAddress() { return address; }
        public int getShareType() { return shareType; }
        public String getWxPath() { return wxPath; }
        public String getWxUserName() { return wxUserName; }
        public int getWxMiniProgramType() { return wxMiniProgramType; }
    }
}
