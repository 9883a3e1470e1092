/*
 * Stand-in for the ShareSDK (Mob) 2.x third-party sign-in and sharing SDK, which is not on any registry
 * here. It signs nobody in by itself: every authorisation is cancelled unless a test has given the platform
 * a profile through ShareSDK.giveProfile; sharing is likewise cancelled unless the platform was given a
 * profile, and a completed share is recorded for the test to read (ShareSDK.shared).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
