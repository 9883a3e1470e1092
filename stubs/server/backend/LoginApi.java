/*
 * Backend replacement (not the real server): logging in (password, SMS code, register, forgotten password,
 * QQ/WeChat/Weibo), SMS codes, binding a mobile, the password, the account's info and logging out. Users are
 * the shared "users" table (base.json); SMS codes ("codes") and third-party accounts ("thirdAccounts")
 * are this part's own (login.json).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

public class LoginApi {
    /** login types 4/5/6 and info types 4/3/5 name the same platforms */
    private static final String[] LOGIN_PLATFORM = {null, null, null, null, "qq", "wx", "wb"};
    private static final String[] UPDATE_PLATFORM = {null, null, null, "wx", "qq", "wb"};
    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        // makes a code for the mobile and remembers it (it stands for the SMS sent)
        s.on("User/GetCode", p -> {
            String mobile = p.get("mobile");
            if (mobile == null || mobile.length() != 11)
                return BackendServer.fail("请输入正确的手机号");
            JSONArray codes = s.table("codes");
            codes.removeIf(c -> mobile.equals(((JSONObject) c).getString("mobile")));
            JSONObject code = new JSONObject();
            code.put("mobile", mobile);
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            codes.add(code);
            return BackendServer.envelope(true, "验证码已发送", "");
        });
        s.on("User/Login", p -> {
            String type = p.containsKey("loginType") ? p.get("loginType") : p.getOrDefault("logintype", "");
            String mobile = p.get("mobile");
            JSONObject user = find(s.table("users"), "mobile", mobile);
            switch (type) {
                case "1": // mobile and password
                    if (user == null)
                        return BackendServer.fail("该手机号未注册");
                    if (!user.getString("pwd").equals(p.get("pwd")))
                        return BackendServer.fail("密码错误");
                    return BackendServer.ok(view(user));
                case "2": // mobile and SMS code; a new mobile becomes a new user
                    if (!takeCode(s, mobile, p.get("code")))
                        return BackendServer.fail("验证码错误");
                    if (user == null)
                        user = newUser(s, mobile, mobile, "");
                    return BackendServer.ok(view(user));
                case "3": // register
                    if (user != null)
                        return BackendServer.fail("该手机号已注册");
                    if (!takeCode(s, mobile, p.get("code")))
                        return BackendServer.fail("验证码错误");
                    user = newUser(s, mobile, mobile, p.get("pwd"));
                    return BackendServer.ok(view(user));
                case "": // forgotten password: a new one, by SMS code
                    if (user == null)
                        return BackendServer.fail("该手机号未注册");
                    if (!takeCode(s, mobile, p.get("code")))
                        return BackendServer.fail("验证码错误");
                    user.put("pwd", p.get("pwd"));
                    return BackendServer.ok(view(user));
                default: // QQ / WeChat / Weibo by openId; the first login creates the user
                    String platform = LOGIN_PLATFORM[Integer.parseInt(type)];
                    JSONObject account = thirdAccount(s, platform, p.get("openId"));
                    if (account != null)
                        return BackendServer.ok(view(find(s.table("users"), "userId", account.getString("userId"))));
                    user = newUser(s, "", p.get("nickName"), "");
                    user.put("headImg", p.get("headImg"));
                    link(s, user, platform, p.get("openId"), p.get("nickName"));
                    return BackendServer.ok(view(user));
            }
        });
        // attaches the mobile to the user; a mobile that has a user already takes this user's accounts
        s.on("User/BindingMobile", p -> {
            JSONObject user = find(s.table("users"), "userId", p.get("userId"));
            if (user == null)
                return BackendServer.fail("请先登录");
            if (!takeCode(s, p.get("mobile"), p.get("code")))
                return BackendServer.fail("验证码错误");
            JSONObject owner = find(s.table("users"), "mobile", p.get("mobile"));
            if (owner != null && owner != user) {
                for (Object a : s.table("thirdAccounts"))
                    if (user.getString("userId").equals(((JSONObject) a).getString("userId")))
                        ((JSONObject) a).put("userId", owner.getIntValue("userId"));
                for (String key : new String[]{"qqNickName", "wxNickName", "wbNickName"})
                    if (!user.getString(key).isEmpty())
                        owner.put(key, user.getString(key));
                s.table("users").remove(user);
                return BackendServer.ok(view(owner));
            }
            user.put("mobile", p.get("mobile"));
            user.put("isMobile", true);
            return BackendServer.ok(view(user));
        });
        // setType 2: by the old password; 3: by an SMS code to the mobile
        s.on("User/SetPwd", p -> {
            JSONObject user = find(s.table("users"), "userId", p.get("userId"));
            if (user == null)
                return BackendServer.fail("请先登录");
            if ("2".equals(p.get("setType")) && !user.getString("pwd").equals(p.get("oldPwd")))
                return BackendServer.fail("旧密码错误");
            if ("3".equals(p.get("setType")) && !takeCode(s, p.get("mobile"), p.get("code")))
                return BackendServer.fail("验证码错误");
            if (!p.get("pwd").equals(p.get("confirmPwd")))
                return BackendServer.fail("两次输入的密码不一致");
            user.put("pwd", p.get("pwd"));
            return BackendServer.envelope(true, "密码修改成功", "");
        });
        // type 1 head image, 2 name, 3/4/5 binds WeChat/QQ/Weibo (the account page and TransitActivity)
        s.on("User/UpdateUserInfo", p -> {
            JSONObject user = find(s.table("users"), "userId", p.containsKey("userId") ? p.get("userId") : p.get("userid"));
            if (user == null)
                return BackendServer.fail("请先登录");
            int type = Integer.parseInt(p.get("type"));
            if (type == 1)
                user.put("headImg", p.get("headImg"));
            if (type == 2)
                user.put("userName", p.get("userName"));
            if (type >= 3) {
                String openId = p.containsKey("openId") ? p.get("openId") : p.get("openid");
                if (thirdAccount(s, UPDATE_PLATFORM[type], openId) != null)
                    return BackendServer.fail("该账号已绑定其他用户");
                link(s, user, UPDATE_PLATFORM[type], openId, p.containsKey("nickName") ? p.get("nickName") : p.get("nickname"));
            }
            return BackendServer.ok(view(user));
        });
        s.on("User/LoginOut", p -> BackendServer.envelope(true, "已退出登录", ""));
    }

    private static JSONObject find(JSONArray table, String key, String value) {
        return BackendServer.find(table, key, value);
    }

    /** whether code is the one made for mobile; a right code is used up */
    private static boolean takeCode(BackendServer s, String mobile, String code) {
        JSONObject sent = find(s.table("codes"), "mobile", mobile);
        if (sent == null || !sent.getString("code").equals(code))
            return false;
        s.table("codes").remove(sent);
        return true;
    }

    private static JSONObject thirdAccount(BackendServer s, String platform, String openId) {
        for (Object o : s.table("thirdAccounts")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("platform").equals(platform) && a.getString("openId").equals(openId))
                return a;
        }
        return null;
    }

    private static void link(BackendServer s, JSONObject user, String platform, String openId, String nickName) {
        JSONObject account = new JSONObject();
        account.put("platform", platform);
        account.put("openId", openId);
        account.put("userId", user.getIntValue("userId"));
        s.table("thirdAccounts").add(account);
        user.put(platform + "NickName", nickName);
    }

    private static JSONObject newUser(BackendServer s, String mobile, String name, String pwd) {
        int id = 0;
        for (Object o : s.table("users"))
            id = Math.max(id, ((JSONObject) o).getIntValue("userId"));
        JSONObject user = new JSONObject();
        user.put("userId", id + 1);
        user.put("mobile", mobile);
        user.put("pwd", pwd);
        user.put("userName", name);
        user.put("headImg", "");
        user.put("isMobile", !mobile.isEmpty());
        for (String key : new String[]{"qqNickName", "wxNickName", "wbNickName"})
            user.put(key, "");
        s.table("users").add(user);
        return user;
    }

    /** the user as the app's User reads it: no password, hasPwd instead */
    private static JSONObject view(JSONObject user) {
        JSONObject v = (JSONObject) user.clone();
        v.remove("pwd");
        v.put("hasPwd", !user.getString("pwd").isEmpty());
        return v;
    }
}
