/*
 * Stand-in for the ShareSDK (Mob) 2.x third-party sign-in and sharing SDK, which is not on any registry
 * here. It signs nobody in by itself: every authorisation is cancelled unless a test has given the platform
 * a profile through ShareSDK.giveProfile; sharing is likewise cancelled unless the platform was given a
 * profile, and a completed share is recorded for the test to read (ShareSDK.shared).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    /** the profiles tests gave, by platform name */
    static final Map<String, Profile> profiles = new HashMap<>();
    /** the signed-in accounts, by platform name (kept across Platform instances, as the SDK keeps them) */
    static final Map<String, PlatformDb> accounts = new HashMap<>();
    /** the shares that completed, in order */
    static final List<Platform.ShareParams> shares = new ArrayList<>();
    static final List<String> sharePlatforms = new ArrayList<>();

    static class Profile {
        final String userId;
        final String userName;
        final HashMap<String, Object> map;

        Profile(String userId, String userName, HashMap<String, Object> map) {
            this.userId = userId;
            this.userName = userName;
            this.map = map;
        }
    }

    /**
     * Does nothing in this stub. The SDK's initSDK sets the SDK up before platforms are used.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** the platform of this name: QQ, QZone, Wechat, WechatMoments or SinaWeibo */
    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case "QQ":
                return new cn.sharesdk.tencent.qq.QQ(context);
            case "QZone":
                return new cn.sharesdk.tencent.qzone.QZone(context);
            case "Wechat":
                return new cn.sharesdk.wechat.friends.Wechat(context);
            case "WechatMoments":
                return new cn.sharesdk.wechat.moments.WechatMoments(context);
            case "SinaWeibo":
                return new cn.sharesdk.sina.weibo.SinaWeibo(context);
            default:
                return null;
        }
    }

    /** (for tests) the account the user signs in with on this platform: its id, name and showUser profile */
    public static synchronized void giveProfile(String platformName, String userId, String userName, HashMap<String, Object> profile) {
        profiles.put(platformName, new Profile(userId, userName, profile));
    }

    /** (for tests) forgets every given profile, signed-in account and recorded share */
    public static synchronized void forgetAll() {
        profiles.clear();
        accounts.clear();
        shares.clear();
        sharePlatforms.clear();
    }

    /** (for tests) the names of the platforms shares completed on, in order */
    public static synchronized List<String> sharedOn() {
        return new ArrayList<>(sharePlatforms);
    }

    /** (for tests) the parameters of the shares that completed, in order */
    public static synchronized List<Platform.ShareParams> shared() {
        return new ArrayList<>(shares);
    }
}
