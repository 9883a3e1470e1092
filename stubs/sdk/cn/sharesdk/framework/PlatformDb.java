/*
 * Stand-in for the ShareSDK (Mob) 2.x third-party sign-in and sharing SDK, which is not on any registry
 * here. It signs nobody in by itself: every authorisation is cancelled unless a test has given the platform
 * a profile through ShareSDK.giveProfile; sharing is likewise cancelled unless the platform was given a
 * profile, and a completed share is recorded for the test to read (ShareSDK.shared).
 */
package cn.sharesdk.framework;

/** the signed-in account of a platform */
public class PlatformDb {
    private final String userId;
    private final String userName;

    PlatformDb(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
