/*
 * Stand-in for the ShareSDK (Mob) 2.x third-party sign-in and sharing SDK, which is not on any registry
 * here. It signs nobody in by itself: every authorisation is cancelled unless a test has given the platform
 * a profile through ShareSDK.giveProfile; sharing is likewise cancelled unless the platform was given a
 * profile, and a completed share is recorded for the test to read (ShareSDK.shared).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
