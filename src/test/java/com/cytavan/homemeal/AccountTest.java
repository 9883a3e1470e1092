package com.cytavan.homemeal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.simplecache.ACache;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

import static com.cytavan.homemeal.LoginTest.app;
import static com.cytavan.homemeal.LoginTest.click;
import static com.cytavan.homemeal.LoginTest.next;
import static com.cytavan.homemeal.LoginTest.open;
import static com.cytavan.homemeal.LoginTest.page;
import static com.cytavan.homemeal.LoginTest.type;
import static com.cytavan.homemeal.LoginTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the Mine page and the account page: avatar, nickname, binding QQ, password, logging out */
public class AccountTest extends AppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, reset to the seed data by backend().
        server = backend();
        // Keeps a profile given in an earlier test from reaching this one.
        ShareSDK.forgetAll();
    }

    /** signs in the seeded user 小明 as a login leaves it: in the application and the cache */
    private static void signIn() {
        User user = new User();
        user.setUserId(1);
        user.setUserName("小明");
        user.setMobile("13800000001");
        user.setIsMobile(true);
        user.setHasPwd(true);
        user.setHeadImg("head/1.jpg");
        // Both copies are checked later, e.g. the avatar test reads the cached User.
        app().user = user;
        ACache.get(app()).put("User", user);
    }

    private JSONObject serverUser() {
        // The user that signIn stands for is the first row of the users table.
        return server.table("users").getJSONObject(0);
    }

    private static String mineName(ActivityController<MainActivity> main) {
        return ((TextView) main.get().findViewById(R.id.tv_username)).getText().toString();
    }

    @Test
    public void minePageOpensLoginFirstThenItsPages() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = main.get();
        // While signed out, each row click must start the page identified by the letter given to
        // next.
        click(a, R.id.linear_collection);
        next(a, 'B');
        click(a, R.id.linear_message);
        next(a, 'X');
        click(a, R.id.linear_feedback);
        next(a, 'L');
        click(a, R.id.linear_about);
        next(a, 'i');

        signIn();
        // The broadcast tells the Mine page to re-read the user; waitFor runs the looper until the
        // name shows.
        a.sendBroadcast(new Intent("updateMine"));
        waitFor(() -> mineName(main).equals("小明"));
        // rows and pages are paired by index, so both arrays must stay the same length.
        int[] rows = {R.id.linear_user, R.id.linear_collection, R.id.linear_custom, R.id.linear_comment, R.id.linear_chef};
        char[] pages = {'N', 'Q', 'Y', 'U', 'V'};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            next(a, pages[i]);
        }
        click(a, R.id.linear_red);
        // The red and address pages must be told through an extra that they were opened from Mine.
        assertEquals("mine", next(a, 'J').getStringExtra("from"));
        click(a, R.id.linear_address);
        assertEquals("mine", next(a, 'T').getStringExtra("type"));
    }

    @Test
    public void avatarFromThePickerIsUploadedAndSaved() throws Exception {
        // The avatar flow writes to external storage, so storage must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn();
        Activity account = page('N');
        click(account, R.id.linear_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a media URI; the account page must then request a crop.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(account).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());

        // the crop app writes the 400x400 picture where it was asked to
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0x0D, 0x0A, 0x2D, 0x2D, (byte) 0xFF, (byte) 0xD9};
        // These bytes only need to round-trip: the upload is compared with them byte for byte
        // below.
        Files.write(new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(), jpeg);
        // The result data is null, so the account page must read the picture from the file.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        // The new head image path comes from the server and starts with upload/ once the upload
        // has finished.
        waitFor(() -> app().user.getHeadImg().startsWith("upload/"));

        String path = app().user.getHeadImg();
        // The same path must reach the server table, the application's user and the cache.
        assertEquals(path, serverUser().getString("headImg"));
        assertEquals(path, ((User) ACache.get(app()).getAsObject("User")).getHeadImg());
        try (InputStream in = new URL("http://images.example/" + path).openStream()) {
            assertArrayEquals(jpeg, readAll(in));
        }
        // any other image path is the blank placeholder, a valid PNG
        assertNotNull(javax.imageio.ImageIO.read(new URL("http://images.example/head/1.jpg")));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // Grows by exactly n per read, so reads of 1024 and then 10 bytes give 1034 bytes with no
        // padding.
        byte[] all = new byte[0];
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            all = Arrays.copyOf(all, all.length + n);
            System.arraycopy(buf, 0, all, all.length - n, n);
        }
        return all;
    }

    @Test
    public void nicknameChangeReachesServerAndMinePage() throws Exception {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity account = page('N');
        click(account, R.id.linear_username);
        Intent editIntent = next(account, 'j');
        // Started activities are not launched by Robolectric, so the test opens each page and
        // passes results back itself.
        Activity editor = open(editIntent);
        assertTrue(texts(editor.getWindow().getDecorView()).contains("小明"));
        type(editor, R.id.et_personl, "小明同学");
        click(editor, R.id.btn_right);
        // The editor must finish with result code 11; this code and its result intent are handed
        // back to the account page.
        assertEquals(11, shadowOf(editor).getResultCode());

        shadowOf(account).receiveResult(editIntent, 11, shadowOf(editor).getResultIntent());
        waitFor(() -> mineName(main).equals("小明同学"));
        assertEquals("小明同学", serverUser().getString("userName"));
        assertEquals("小明同学", app().user.getUserName());
    }

    @Test
    public void bindingQQShowsItsNicknameAndAQQBoundElsewhereIsRefused() throws Exception {
        signIn();
        Activity account = page('N');
        assertEquals("未绑定", ((TextView) account.findViewById(R.id.tv_QQ)).getText().toString());
        // Given before the click, so the QQ login returns this profile.
        ShareSDK.giveProfile("QQ", "QQ-NEW", "小明的Q", new HashMap<>());
        click(account, R.id.linear_QQ);
        Intent transitIntent = shadowOf(account).getNextStartedActivity();
        // The account page must start the transit page with where=2.
        assertEquals(2, transitIntent.getIntExtra("where", 0));
        Activity transit = open(transitIntent);
        waitFor(transit::isFinishing);
        // 1 means the bind succeeded; the refused case below expects 2.
        assertEquals(1, shadowOf(transit).getResultCode());
        // Binding must not overwrite the user's own name with the QQ nickname.
        assertEquals("小明", app().user.getUserName());
        assertEquals("小明的Q", app().user.getQqNickName());
        assertEquals("小明的Q", serverUser().getString("qqNickName"));
        shadowOf(account).receiveResult(transitIntent, 1, null);
        assertEquals("小明的Q", ((TextView) account.findViewById(R.id.tv_QQ)).getText().toString());

        // 小红 tries to bind the same QQ
        app().user.setUserId(2);
        Activity refused = open(transitIntent);
        waitFor(refused::isFinishing);
        assertEquals(2, shadowOf(refused).getResultCode());
        assertEquals("该账号已绑定其他用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeByOldPassword() throws Exception {
        signIn();
        Activity account = page('N');
        click(account, R.id.tv_update_pass);
        View old = ShadowDialog.getLatestDialog().findViewById(R.id.tv_oldpass_update);
        assertEquals(View.VISIBLE, old.getVisibility());
        old.performClick();
        Intent passIntent = next(account, 'P');
        // The old-password choice must start the password page with type 1.
        assertEquals(1, passIntent.getIntExtra("type", -1));
        Activity pass = open(passIntent);

        // In this mode et_code takes the old password. A wrong one must be refused before the
        // right one succeeds.
        type(pass, R.id.et_code, "000000");
        type(pass, R.id.et_password, "newpass1");
        type(pass, R.id.et_again_password, "newpass1");
        click(pass, R.id.tv_sure);
        waitForToast("旧密码错误");
        // Only the old password is retyped; the new password fields keep their text.
        type(pass, R.id.et_code, "123456");
        click(pass, R.id.tv_sure);
        waitForToast("密码修改成功");
        assertTrue(pass.isFinishing());
        // The server stores the MD5 of the new password, not the text.
        assertEquals(MD5Utils.encryptMD5("newpass1"), serverUser().getString("pwd"));
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("小明", mineName(main));
        Activity account = page('N');
        click(account, R.id.LoginOutTxt);
        waitFor(() -> {
            // The page finishes after a delay, so the looper clock is advanced 200 ms on every
            // check until it does.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return account.isFinishing();
        });
        assertNull(app().user);
        assertNull(ACache.get(app()).getAsObject("User"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // The Mine page falls back to the signed-out label.
        waitFor(() -> mineName(main).equals("登录/注册"));
    }
}
