package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a ShareSDK platform (WeChat, QQ, Weibo, Facebook, ...). No sharing or sign-in
 * service can be reached from this machine: a share or a sign-in reports to the listener, on the
 * main looper after the call returns, that the platform cannot be reached, and no authorization
 * is ever held.
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** Action code of a sign-in (a request for the user's profile). */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code of a share. */
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    /**
     * Would drop the held authorization; none is held.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void share(ShareParams params) {
        reportUnreachable(ACTION_SHARE);
    }

    /**
     * Signs in and asks for the profile of the given user, or of the signed-in user when null.
     */
    public void showUser(String account) {
        reportUnreachable(ACTION_USER_INFOR);
    }

    private void reportUnreachable(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new IllegalStateException("无法连接" + name + "平台"));
            }
        });
    }

    /**
     * What a share carries. The stand-in sends it nowhere.
     */
    public static class ShareParams {

        private int shareType;
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imagePath;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
