package com.cytavan.homemeal;

import android.content.Intent;

import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.ui.activity.WelcomeActivity;
import com.gartenix.amap.GPSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void splashRestoresCachedUserThenOpensMain() {
        User user = new User();
        user.setUserId(7);
        user.setUserName("alice");
        // Cached under "User" before the activity is built, so setup() restores it into the
        // application.
        ACache.get(RuntimeEnvironment.getApplication()).put("User", user);

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        HomeApplication app = (HomeApplication) welcome.get().getApplication();
        assertEquals(7, app.user.getUserId());
        assertEquals("alice", app.user.getUserName());
        // the app's start runs the GPS service
        assertEquals(GPSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Nothing is opened before the splash delay has passed.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());

        // 3000 ms, the splash delay. Any less and no Intent is recorded yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void noCachedUserLeavesUserEmpty() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNull(((HomeApplication) welcome.get().getApplication()).user);
        // The looper was not advanced, so the delay hasn't run and the activity is not finishing
        // yet.
        assertFalse(welcome.get().isFinishing());
    }
}
