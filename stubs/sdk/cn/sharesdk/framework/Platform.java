/*
 * Stand-in for the ShareSDK (Mob) 2.x third-party sign-in and sharing SDK, which is not on any registry
 * here. It signs nobody in by itself: every authorisation is cancelled unless a test has given the platform
 * a profile through ShareSDK.giveProfile; sharing is likewise cancelled unless the platform was given a
 * profile, and a completed share is recorded for the test to read (ShareSDK.shared).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final Context context;
    private PlatformActionListener listener;
    private boolean disableSSO;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    /** whether an account is signed in on this platform */
    public boolean isValid() {
        synchronized (ShareSDK.class) {
            return ShareSDK.accounts.containsKey(getName());
        }
    }

    public void removeAccount() {
        synchronized (ShareSDK.class) {
            ShareSDK.accounts.remove(getName());
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: authorise in a web page instead of the platform's app (no difference in the stand-in) */
    public void SSOSetting(boolean disableSSO) {
        this.disableSSO = disableSSO;
    }

    /** the signed-in account, or an empty one */
    public PlatformDb getDb() {
        synchronized (ShareSDK.class) {
            PlatformDb db = ShareSDK.accounts.get(getName());
            return db != null ? db : new PlatformDb(null, null);
        }
    }

    /** authorises (with the profile a test gave, else cancelled) and answers the user's profile */
    public void showUser(String account) {
        // The account argument is ignored in this stub. The SDK uses it to pick whose profile to
        // fetch, null meaning the signed-in user.
        final ShareSDK.Profile profile;
        synchronized (ShareSDK.class) {
            profile = ShareSDK.profiles.get(getName());
            if (profile != null)
                ShareSDK.accounts.put(getName(), new PlatformDb(profile.userId, profile.userName));
        }
        answer(ACTION_USER_INFOR, profile == null ? null : new HashMap<>(profile.map));
    }

    /** shares through the signed-in (or test-given) account, else cancelled */
    public void share(final ShareParams params) {
        boolean done;
        synchronized (ShareSDK.class) {
            done = ShareSDK.profiles.containsKey(getName()) || ShareSDK.accounts.containsKey(getName());
            if (done) {
                ShareSDK.shares.add(params);
                ShareSDK.sharePlatforms.add(getName());
            }
        }
        answer(ACTION_SHARE, done ? new HashMap<String, Object>() : null);
    }

    /** the SDK calls back later, not within the call: res null means cancelled */
    private void answer(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (res == null)
                    l.onCancel(Platform.this, action);
                else
                    l.onComplete(Platform.this, action, res);
            }
        });
    }

    /** what to share */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
