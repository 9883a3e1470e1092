/*
 * The backend replacement's endpoints of the Mine pages (messages, becoming a chef, feedback, collections,
 * my comments). Messages, chef applications and feedback live in mine.json's tables: mineMessages (a user's
 * own messages), mineSysMessages (system messages to every user, read and deleted per user),
 * mineChefApplications and mineFeedbacks.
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
