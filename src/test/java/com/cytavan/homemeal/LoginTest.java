package com.cytavan.homemeal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.activity.MainActivity;
import com.cytavan.homemeal.ui.activity.TransitActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** logging in by password, SMS code, forgotten password and QQ/WeChat/Weibo, with binding a mobile */
public class LoginTest extends AppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        // Forgetting given profiles makes each third-party login cancel unless the test gives one.
        ShareSDK.forgetAll();
    }

    static HomeApplication app() {
        return (HomeApplication) RuntimeEnvironment.getApplication();
    }

    static Activity open(Intent intent) {
        // TransitActivity opens as itself; every other page is an ActToFragActivity chosen by its
        // fragtype extra.
        if (intent.getComponent().getClassName().equals(TransitActivity.class.getName()))
            return Robolectric.buildActivity(TransitActivity.class, intent).setup().get();
        return Robolectric.buildActivity(ActToFragActivity.class, intent).setup().get();
    }

    static Activity page(char fragtype) {
        // fragtype must be put as a char, since next() reads it with getCharExtra.
        return open(new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class).putExtra("fragtype", fragtype));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click handler run before the test checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** the next page started from a, checked to be fragtype when it is ActToFragActivity */
    static Intent next(Activity a, char fragtype) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The '?' default makes a page started without fragtype fail here.
        assertEquals(fragtype, intent.getCharExtra("fragtype", '?'));
        return intent;
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** asks the server for a code for mobile through the page's get-code button and reads the code it made */
    String code(Activity a, String mobile) throws Exception {
        type(a, R.id.et_mobile, mobile);
        click(a, R.id.tv_get_code);
        waitFor(() -> server.table("codes").size() > 0);
        // Only the first code is read, so a test asks for one code per server.
        return ((JSONObject) server.table("codes").get(0)).getString("code");
    }

    static int resultOf(Activity a) {
        return shadowOf(a).getResultCode();
    }

    @Test
    public void passwordLoginSignsInAndMineShowsUser() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(texts(main.get().findViewById(R.id.linear_user)).contains("登录/注册"));
        click(main.get(), R.id.linear_user);
        Activity login = open(next(main.get(), 'B'));

        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        // Result code 1 means signed in.
        assertEquals(1, resultOf(login));
        assertEquals(1, app().user.getUserId());
        assertTrue(app().user.isHasPwd());

        // Pausing and resuming MainActivity makes the Mine page show the signed-in user.
        main.pause().resume();
        assertTrue(texts(main.get().findViewById(R.id.linear_user)).contains("小明"));
    }

    @Test
    public void passwordLoginRefusesEmptyShortAndWrongPasswords() throws Exception {
        Activity login = page('B');
        click(login, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, "13800000001");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "12345");
        click(login, R.id.tv_login);
        // These three checks happen on the page, so their toasts are there at once. Wrong password
        // and unknown mobile come from the server and are waited for.
        assertEquals("密码不能少于6位数", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        type(login, R.id.et_mobile, "13900000000");
        click(login, R.id.tv_login);
        waitForToast("该手机号未注册");
        assertNull(app().user);
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeLoginSignsInAndWrongCodeIsRefused() throws Exception {
        Activity login = page('B');
        click(login, R.id.tv_code_login);
        Intent codeIntent = next(login, 'C');
        Activity byCode = open(codeIntent);

        String code = code(byCode, "13800000002");
        // This picks a six-digit code that is never the real one.
        type(byCode, R.id.et_password, code.equals("000000") ? "111111" : "000000");
        click(byCode, R.id.tv_login);
        waitForToast("验证码错误");
        assertNull(app().user);

        type(byCode, R.id.et_password, code);
        click(byCode, R.id.tv_login);
        waitFor(byCode::isFinishing);
        assertEquals(1, resultOf(byCode));
        assertEquals("小红", app().user.getUserName());

        // the password page hears the result, sends the main screen to the Mine page and closes
        shadowOf(login).receiveResult(codeIntent, 1, null);
        // The last "changeSelect" broadcast is kept; 4 selects the Mine page.
        Intent select = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("changeSelect".equals(sent.getAction()))
                select = sent;
        assertEquals(4, select.getIntExtra("select", 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        Activity login = page('B');
        click(login, R.id.tv_forget);
        Intent forgetIntent = next(login, 'D');
        // type 1 opens the page in forgotten-password mode.
        assertEquals(1, forgetIntent.getIntExtra("type", -1));
        Activity forget = open(forgetIntent);

        String code = code(forget, "13800000001");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码已发送")); // this page shows the answer
        type(forget, R.id.et_code, code);
        type(forget, R.id.et_password, "abcdef");
        type(forget, R.id.et_again_password, "abcdeg");
        click(forget, R.id.tv_registered);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_again_password, "abcdef");
        click(forget, R.id.tv_registered);
        waitFor(forget::isFinishing);
        assertEquals(1, resultOf(forget));

        // Signing out by hand makes the login page ask again. The old password is then refused.
        app().user = null;
        Activity again = page('B');
        type(again, R.id.et_mobile, "13800000001");
        type(again, R.id.et_password, "123456");
        click(again, R.id.tv_login);
        waitForToast("密码错误");
        type(again, R.id.et_password, "abcdef");
        click(again, R.id.tv_login);
        waitFor(again::isFinishing);
        assertEquals(1, app().user.getUserId());
    }

    @Test
    public void thirdPartyLoginGoesThroughTransitAndSignsIn() throws Exception {
        Activity login = page('B');
        // no profile given: the SDK cancels and nothing opens
        click(login, R.id.img_weixin);
        assertNull(shadowOf(login).getNextStartedActivity());

        HashMap<String, Object> profile = new HashMap<>();
        profile.put("figureurl_qq_2", "http://q.example/xm.png");
        ShareSDK.giveProfile("QQ", "QQ-OPENID-XIAOMING", "小明的QQ", profile);
        click(login, R.id.img_qq);
        Intent transitIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(TransitActivity.class.getName(), transitIntent.getComponent().getClassName());
        // Transit is told it came from the login page by where=1.
        assertEquals(1, transitIntent.getIntExtra("where", 0));
        Activity transit = open(transitIntent);
        waitFor(transit::isFinishing);
        assertEquals(1, resultOf(transit));
        assertEquals(1, app().user.getUserId());
        assertEquals("小明的QQ", app().user.getQqNickName());

        // Result 1 from transit closes the login page too.
        shadowOf(login).receiveResult(transitIntent, 1, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstWeiboLoginCreatesTheUserAndBindsAMobile() throws Exception {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("avatar_large", "http://wb.example/new.png");
        ShareSDK.giveProfile("SinaWeibo", "WB-NEW", "微博新人", profile);
        Activity login = page('B');
        click(login, R.id.img_sina);
        Intent transitIntent = shadowOf(login).getNextStartedActivity();
        Activity transit = open(transitIntent);
        waitFor(() -> app().user != null);
        // A first Weibo login creates a user without a mobile, so transit goes on to the bind
        // page, 'E'.
        assertFalse(app().user.isMobile());
        assertEquals("微博新人", app().user.getWbNickName());

        Intent bindIntent = next(transit, 'E');
        Activity bind = open(bindIntent);
        String code = code(bind, "13900000009");
        type(bind, R.id.et_password, code);
        click(bind, R.id.tv_sure);
        waitFor(bind::isFinishing);
        assertEquals(1, resultOf(bind));
        assertTrue(app().user.isMobile());
        assertEquals("13900000009", app().user.getMobile());

        shadowOf(transit).receiveResult(bindIntent, 1, null);
        assertEquals(1, resultOf(transit));
        assertTrue(transit.isFinishing());
        // the next Weibo login finds the same user, now with its mobile
        app().user = null;
        // The same transit intent signs the same Weibo account in again.
        Activity transit2 = open(transitIntent);
        waitFor(transit2::isFinishing);
        assertEquals("13900000009", app().user.getMobile());
        // the account page loads the Weibo avatar from its own address
        Activity account = page('N');
        // The loader keys a view by the address followed by '_' and a size, so only the prefix is
        // compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) account.findViewById(R.id.img_header)).startsWith("http://wb.example/new.png_"));
    }

    @Test
    public void thirdPartyLoginRefusedOrUnreachableEndsTransitAsFailed() throws Exception {
        ShareSDK.giveProfile("QQ", "QQ-OPENID-XIAOMING", "小明的QQ", new HashMap<>());
        Activity login = page('B');
        click(login, R.id.img_qq);
        Intent transitIntent = shadowOf(login).getNextStartedActivity();
        // A 500 from User/Login ends transit with the network error toast.
        answering("User/Login", 500, () -> waitFor(open(transitIntent)::isFinishing));
        assertEquals(login.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        // A refused login shows the server's message and ends transit with result 2.
        answering("User/Login", BackendServer.envelope(false, "账号已停用", null), () -> {
            Activity transit = open(transitIntent);
            waitFor(transit::isFinishing);
            assertEquals(2, resultOf(transit));
        });
        assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());
        shadowOf(login).receiveResult(transitIntent, 2, null);
        // The login page turns result 2 into its own failure toast.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(app().user);
    }
}
