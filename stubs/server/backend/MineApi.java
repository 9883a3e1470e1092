/*
 * The backend replacement's endpoints of the Mine pages (messages, becoming a chef, feedback, collections,
 * my comments). Messages, chef applications and feedback live in mine.json's tables: mineMessages (a user's
 * own messages), mineSysMessages (system messages to every user, read and deleted per user),
 * mineChefApplications and mineFeedbacks. Collections and comments read the kitchen part's "favs" and
 * "comments" tables (KitchenApi), the SMS codes the login part's "codes" table (User/GetCode).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class MineApi {

    static void register(BackendServer s) {
        s.on("User/GetMyMsg", p -> {
            JSONArray all = new JSONArray();
            int userId = Integer.parseInt(p.get("userId"));
            for (Object o : s.table("mineMessages")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("userId") == userId && !m.getBooleanValue("isDel"))
                    all.add(asMessage(m, userId));
            }
            for (Object o : s.table("mineSysMessages")) {
                JSONObject m = (JSONObject) o;
                if (!m.getJSONArray("delBy").contains(userId))
                    all.add(asMessage(m, userId));
            }
            all.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
            return BackendServer.ok(page(all, p));
        });
        s.on("User/GetMyMsgDetailAndSetRead", p -> {
            int userId = Integer.parseInt(p.get("userId"));
            JSONObject m = findMessage(s, p, userId);
            if (m == null)
                return BackendServer.fail("消息不存在");
            if (m.containsKey("readBy")) {
                if (!m.getJSONArray("readBy").contains(userId))
                    m.getJSONArray("readBy").add(userId);
            } else {
                m.put("isRead", true);
            }
            return BackendServer.ok(asMessage(m, userId));
        });
        s.on("User/UpdateMyMsgIsDel", p -> {
            int userId = Integer.parseInt(p.get("userId"));
            JSONObject m = findMessage(s, p, userId);
            if (m == null)
                return BackendServer.fail("消息不存在");
            if (m.containsKey("delBy"))
                m.getJSONArray("delBy").add(userId);
            else
                m.put("isDel", true);
            return BackendServer.ok("");
        });
        s.on("User/FeedbackMsg", p -> {
            if (empty(p.get("content")) || empty(p.get("phone")))
                return BackendServer.fail("请填写反馈内容和手机号码");
            JSONObject f = new JSONObject(true);
            f.put("id", s.table("mineFeedbacks").size() + 1);
            f.put("userId", Integer.parseInt(p.get("userId")));
            f.put("phone", p.get("phone"));
            f.put("content", p.get("content"));
            f.put("createDate", now());
            s.table("mineFeedbacks").add(f);
            return BackendServer.envelope(true, "感谢您的反馈！", "");
        });
        s.on("User/RegBusiness", p -> {
            if (KitchenApi.find(s, "users", "userId", Integer.parseInt(p.get("userId"))) == null)
                return BackendServer.fail("请先登录");
            if (empty(p.get("realName")) || empty(p.get("mobile")))
                return BackendServer.fail("请填写姓名和手机号");
            JSONObject sent = null;
            for (Object o : s.table("codes"))
                if (p.get("mobile").equals(((JSONObject) o).getString("mobile")))
                    sent = (JSONObject) o;
            if (sent == null || !sent.getString("code").equals(p.get("code")))
                return BackendServer.fail("验证码错误");
            s.table("codes").remove(sent);
            JSONObject a = new JSONObject(true);
            a.put("id", s.table("mineChefApplications").size() + 1);
            a.put("userId", Integer.parseInt(p.get("userId")));
            a.put("realName", p.get("realName"));
            a.put("mobile", p.get("mobile"));
            a.put("createDate", now());
            s.table("mineChefApplications").add(a);
            return BackendServer.envelope(true, "提交成功", "");
        });
        // the user's favourite kitchens, newest first; an empty page is refused ("no more")
        s.on("User/GetMyFavBusiness", p -> {
            JSONArray all = new JSONArray();
            for (JSONObject f : favs(s, p, 1)) {
                JSONObject k = KitchenApi.find(s, "kitchens", "id", f.getIntValue("favId"));
                JSONObject o = new JSONObject(true);
                o.put("id", k.getIntValue("id"));
                o.put("name", k.getString("name"));
                o.put("foodType", k.getString("foodType"));
                o.put("imageUrl", k.getString("shopImage"));
                o.put("remark", k.getString("about"));
                o.put("star", k.getIntValue("businessStar"));
                all.add(o);
            }
            JSONArray rows = page(all, p);
            return rows.isEmpty() ? BackendServer.fail("暂无收藏的厨房") : BackendServer.ok(rows);
        });
        // the user's favourite dishes with their kitchen's name, newest first
        s.on("User/GetMyFavMenu", p -> {
            JSONArray all = new JSONArray();
            for (JSONObject f : favs(s, p, 2)) {
                JSONObject m = KitchenApi.find(s, "menus", "id", f.getIntValue("favId"));
                JSONObject o = new JSONObject(true);
                o.put("id", m.getIntValue("id"));
                o.put("menuName", m.getString("menuName"));
                o.put("price", m.getString("price"));
                o.put("name", KitchenApi.find(s, "kitchens", "id", m.getIntValue("businessId")).getString("name"));
                o.put("imageUrl", m.getString("firstImageUrl"));
                o.put("menuStar", m.getIntValue("menuStar"));
                all.add(o);
            }
            JSONArray rows = page(all, p);
            return rows.isEmpty() ? BackendServer.fail("暂无收藏的菜品") : BackendServer.ok(rows);
        });
        // one row per evaluated order of the user, newest first: its service comment (menuId 0) under the
        // kitchen's name (the row's shop name)
        s.on("User/GetMyComment", p -> {
            int userId = Integer.parseInt(p.get("userId"));
            JSONArray all = new JSONArray();
            for (Object o : s.table("comments")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("userId") == userId && c.getIntValue("menuId") == 0) {
                    JSONObject item = asEvaluateItem(c);
                    item.put("userName", KitchenApi.find(s, "kitchens", "id", c.getIntValue("businessId")).getString("name"));
                    all.add(item);
                }
            }
            all.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
            return BackendServer.ok(page(all, p));
        });
        // the shown dish comments of one of the user's orders (orderId is the order's code)
        s.on("User/GetComment", p -> {
            int userId = Integer.parseInt(p.get("userId"));
            JSONArray rows = new JSONArray();
            for (Object o : s.table("comments")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("userId") == userId && c.getIntValue("menuId") != 0 && c.getBooleanValue("isShow")
                        && c.getString("orderCode").equals(p.get("orderId")))
                    rows.add(asEvaluateItem(c));
            }
            return BackendServer.ok(rows);
        });
    }

    private static java.util.List<JSONObject> favs(BackendServer s, Map<String, String> p, int type) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (Object o : s.table("favs")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("userId") == Integer.parseInt(p.get("userId")) && f.getIntValue("type") == type)
                out.add(f);
        }
        out.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        return out;
    }

    private static JSONObject asEvaluateItem(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("orderCode", c.getString("orderCode"));
        o.put("userName", c.getString("userName"));
        o.put("star", c.getIntValue("star"));
        o.put("content", c.getString("content"));
        o.put("reviewImage", c.getString("reviewImage"));
        o.put("createDate", c.getString("createDate"));
        o.put("isShow", c.getBooleanValue("isShow"));
        return o;
    }

    /** the message as the app's Message reads it; a system message's read state is the user's */
    private static JSONObject asMessage(JSONObject m, int userId) {
        JSONObject o = new JSONObject(true);
        o.put("id", m.getIntValue("id"));
        o.put("sysId", m.getIntValue("sysId"));
        o.put("businessUserId", m.getIntValue("businessUserId"));
        o.put("userId", m.containsKey("readBy") ? userId : m.getIntValue("userId"));
        o.put("pushType", m.getIntValue("pushType"));
        o.put("noticeType", m.getIntValue("noticeType"));
        o.put("title", m.getString("title"));
        o.put("content", m.getString("content"));
        o.put("url", m.getString("url"));
        o.put("createDate", m.getString("createDate"));
        o.put("isRead", m.containsKey("readBy") ? m.getJSONArray("readBy").contains(userId) : m.getBooleanValue("isRead"));
        return o;
    }

    /** msgType 2 is a system message, named by its sysId; otherwise the user's own message by its id */
    private static JSONObject findMessage(BackendServer s, Map<String, String> p, int userId) {
        int msgId = Integer.parseInt(p.get("msgId"));
        if ("2".equals(p.get("msgType"))) {
            for (Object o : s.table("mineSysMessages"))
                if (((JSONObject) o).getIntValue("sysId") == msgId && !((JSONObject) o).getJSONArray("delBy").contains(userId))
                    return (JSONObject) o;
            return null;
        }
        for (Object o : s.table("mineMessages")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("id") == msgId && m.getIntValue("userId") == userId && !m.getBooleanValue("isDel"))
                return m;
        }
        return null;
    }

    /** the page pageIndex (from 1) of pageSize rows */
    static JSONArray page(JSONArray all, Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++)
            out.add(all.get(i));
        return out;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
