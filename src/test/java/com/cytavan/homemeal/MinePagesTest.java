package com.cytavan.homemeal;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.Mine.User;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine page's simple pages: a message's detail, feedback, becoming a chef, about us. */
public class MinePagesTest extends AppTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = backend();
        User user = new User();
        user.setUserId(1);
        user.setMobile("13800000001");
        ((HomeApplication) RuntimeEnvironment.getApplication()).user = user;
    }

    /** starts a page as the Mine page does: ActToFragActivity with its fragtype char */
    static ActToFragActivity open(char fragtype, Intent extras) {
        // Extras go in first and fragtype last, so a fragtype inside extras cannot change the page
        // opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActToFragActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        intent.putExtra("fragtype", fragtype);
        // setup() runs create, start, resume and visible, so the views exist when this returns.
        return Robolectric.buildActivity(ActToFragActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JSONObject row(String table, String key, int id) {
        for (Object o : server.table(table))
            if (((JSONObject) o).getIntValue(key) == id)
                return (JSONObject) o;
        return null;
    }

    @Test
    public void messageDetailShowsTheMessageAndMarksItRead() throws Exception {
        // Precondition: message 1 starts unread, so the check at the end proves the detail marked
        // it.
        assertFalse(row("mineMessages", "id", 1).getBooleanValue("isRead"));
        ActToFragActivity page = open('p', new Intent().putExtra("msgId", 1).putExtra("msgType", 1));
        View root = page.findViewById(android.R.id.content);
        // Polls until the request has filled the title.
        waitFor(() -> text(root, R.id.tv_mess_title).length() > 0);
        assertEquals("订单已接单", text(root, R.id.tv_mess_title));
        assertEquals("阿婆私房菜已接单，正在为您准备", text(root, R.id.tv_content));
        assertEquals("订单消息", text(root, R.id.tv_title));
        assertTrue(row("mineMessages", "id", 1).getBooleanValue("isRead"));
    }

    @Test
    public void systemMessageIsReadPerUser() throws Exception {
        // With msgType 2 the read state is kept per user in readBy, not in one flag.
        View root = open('p', new Intent().putExtra("msgId", 1).putExtra("msgType", 2)).findViewById(android.R.id.content);
        waitFor(() -> "系统消息".equals(text(root, R.id.tv_title)));
        assertEquals("欢迎使用住家饭", text(root, R.id.tv_mess_title));
        assertEquals("[1]", row("mineSysMessages", "sysId", 1).getJSONArray("readBy").toString());
    }

    @Test
    public void anotherUsersMessageIsRefused() throws Exception {
        // Message 3 is another user's; it must be refused and stay unread.
        open('p', new Intent().putExtra("msgId", 3).putExtra("msgType", 1));
        waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(row("mineMessages", "id", 3).getBooleanValue("isRead"));
    }

    @Test
    public void feedbackIsStoredAndClosesThePage() throws Exception {
        ActToFragActivity page = open('L', null);
        // The mobile field comes pre-filled from the signed-in user.
        assertEquals("13800000001", ((EditText) page.findViewById(R.id.et_mobile)).getText().toString());
        ((EditText) page.findViewById(R.id.et_feedback)).setText("希望多些川菜");
        // Counts characters left: 6 typed leaves 294, so the limit is 300.
        assertEquals("294", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        page.findViewById(R.id.tv_comment).performClick();
        waitFor(page::isFinishing);
        JSONObject stored = server.table("mineFeedbacks").getJSONObject(0);
        assertEquals("希望多些川菜", stored.getString("content"));
        assertEquals("13800000001", stored.getString("phone"));
        assertEquals(1, stored.getIntValue("userId"));
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesEmptyFields() {
        ActToFragActivity page = open('L', null);
        // Empty content is refused before any request, so the toast is there without waiting.
        page.findViewById(R.id.tv_comment).performClick();
        assertEquals("请留下您宝贵的意见和建议，我们会努力改进！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_feedback)).setText("好吃");
        ((EditText) page.findViewById(R.id.et_mobile)).setText("");
        // The mobile is checked only after the content passes.
        page.findViewById(R.id.tv_comment).performClick();
        assertEquals("请留下您的手机号码，以便我们回复您哦", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("mineFeedbacks").isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void chefApplicationIsStoredWithTheSmsCode() throws Exception {
        JSONObject sms = new JSONObject();   // the code User/GetCode sent to the mobile
        sms.put("mobile", "13800000001");
        sms.put("code", "246810");
        // Seeds the code as if User/GetCode had sent it earlier.
        server.table("codes").add(sms);
        ActToFragActivity page = open('V', null);
        EditText mobile = (EditText) page.findViewById(R.id.et_mobile);
        assertEquals("13800000001", mobile.getText().toString());
        // The mobile comes from the account and cannot be edited.
        assertFalse(mobile.isFocusable());
        ((EditText) page.findViewById(R.id.et_name)).setText("王大厨");
        ((EditText) page.findViewById(R.id.et_code)).setText("246810");
        page.findViewById(R.id.tv_comment).performClick();
        // Success shows a dialog rather than a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("提交成功"));
        assertTrue(texts(dialog).contains("工作人员会在1~2个工作日内联系您，请留意您的电话。"));
        JSONObject stored = server.table("mineChefApplications").getJSONObject(0);
        assertEquals("王大厨", stored.getString("realName"));
        assertEquals("13800000001", stored.getString("mobile"));
        assertEquals(1, stored.getIntValue("userId"));
        // A successful application uses up the code.
        assertTrue(server.table("codes").isEmpty());
        clickText(dialog, "OK");
        assertTrue(page.isFinishing());
    }

    @Test
    public void chefApplicationRefusesAnEmptyNameAndAWrongCode() throws Exception {
        ActToFragActivity page = open('V', null);
        // Checks run in order: name, then whether a code was typed, then the backend's code check.
        // Only the last one needs a wait.
        page.findViewById(R.id.tv_comment).performClick();
        assertEquals("请填写好真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_name)).setText("王大厨");
        page.findViewById(R.id.tv_comment).performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_code)).setText("000000");
        page.findViewById(R.id.tv_comment).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("mineChefApplications").isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void getCodeStartsTheCountdown() {
        ActToFragActivity page = open('V', null);
        TextView getCode = (TextView) page.findViewById(R.id.tv_get_code);
        assertTrue(getCode.isClickable());
        getCode.performClick();
        // The click sets the first label at once; later ticks use a different format, so the two
        // labels differ.
        assertEquals("(60)重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // One idle runs the first queued tick.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("重新获取(59)", getCode.getText().toString());
        // 60 s of virtual time runs the countdown out and makes the button clickable again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    /**
     * Walks depth-first and clicks every matching TextView: a match returns only from its own
     * branch, so sibling branches are still searched.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        View root = open('i', null).findViewById(android.R.id.content);
        assertTrue(texts(root).contains("住家饭"));
        assertTrue(texts(root).contains("V1.0"));
    }
}
