/*
 * Backend replacement, kitchen part: the kitchen page, the dish page, afternoon tea, favourites and the cart.
 *
 * Tables (top-level keys of the state; seeded in stubs/server/data/kitchen.json, kitchens and menus in base.json):
 *
 * "comments": one record per comment shown on the kitchen and dish pages (and listed by the Mine pages):
 *   id          int     unique, increasing
 *   businessId  int     the kitchen commented on (kitchens[].id)
 *   menuId      int     the dish commented on (menus[].id); 0 for the comment on the kitchen's service
 *                       (User/Comment's bStar/bContent)
 *   orderCode   String  the code of the order evaluated ("" for none)
 *   userId      int     who wrote it (users[].userId)
 *   userName    String  shown first; nickName is shown when userName is empty
 *   nickName    String
 *   star        int     1..5
 *   content     String  may be ""
 *   reviewImage String  comma-separated bare image names (served at http://images.example/<name>), "" for none
 *   createDate  String  yyyy-MM-ddTHH:mm:ss
 *   isShow      boolean false hides it everywhere
 * The kitchen page lists its kitchen's shown comments (any menuId), the dish page its dish's, newest first.
 *
 * "favs": one record per favourite: {userId int, type int (1 kitchen, 2 dish), favId int (kitchens[].id or
 *   menus[].id), createDate String}. User/Fav toggles one.
 * "stories": the kitchen story pictures: {id, businessId, imageType, imageUrl, remark}.
 * "cookingOils": the cooking oil brand each kitchen uses: {businessId, cookingOil}.
 * "shopCarts": cart lines: {userId int (-1 for a guest), menuId, num, orderType (1 today, 2 tomorrow, 0 tea)}.
 *
 * A menu's orderType says which list it is on: 1 today's, 2 tomorrow's; isTea menus are the afternoon tea.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class KitchenApi {
    static final String FAV_ADDED = "收藏成功！";
    static final String FAV_REMOVED = "取消收藏成功！";

    static void register(BackendServer s) {
        s.on("User/BusinessDetail", p -> businessDetail(s, p));
        s.on("User/MenuDetail", p -> menuDetail(s, p));
        s.on("User/Fav", p -> fav(s, p));
        s.on("ShopCart/AddShopCart", p -> addShopCart(s, p));
        s.on("User/AfternoonTea", p -> afternoonTea(s, p));
        s.on("User/TeaMenuList", p -> teaMenuList(s, p));
    }

    static JSONObject find(BackendServer s, String table, String key, int id) {
        return BackendServer.find(s.table(table), key, id);
    }

    static int intParam(Map<String, String> p, String name, int dflt) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static boolean isFav(BackendServer s, int userId, int type, int favId) {
        for (Object o : s.table("favs")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("userId") == userId && f.getIntValue("type") == type && f.getIntValue("favId") == favId)
                return true;
        }
        return false;
    }

    /** the shown comments whose field key equals id, newest first */
    static List<Object> comments(BackendServer s, String key, int id) {
        List<Object> out = new ArrayList<>();
        for (Object o : s.table("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue(key) == id && c.getBooleanValue("isShow"))
                out.add(c);
        }
        out.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("createDate")).reversed());
        return out;
    }

    /** "HH:mm" of the seed as the yyyy-MM-ddTHH:mm:ss the pages cut the time from */
    static String isoTime(String hhmm) {
        return hhmm == null ? null : "2026-01-01T" + hhmm + ":00";
    }

    static JSONObject business(BackendServer s, JSONObject kitchen, int userId) {
        JSONObject b = (JSONObject) kitchen.clone();
        for (String k : new String[]{"beginTime", "endTime", "lunchBeginTime", "lunchEndTime", "dinnerBeginTime",
                "dinnerEndTime", "teaBeginTime", "teaEndTime"})
            b.put(k, isoTime(kitchen.getString(k)));
        b.put("likes", isFav(s, userId, 1, kitchen.getIntValue("id")) ? 1 : 0);
        JSONObject oil = find(s, "cookingOils", "businessId", kitchen.getIntValue("id"));
        b.put("cookingOil", oil == null ? "" : oil.getString("cookingOil"));
        return b;
    }

    static Object businessDetail(BackendServer s, Map<String, String> p) {
        int businessId = intParam(p, "businessId", -1);
        int userId = intParam(p, "userId", -1);
        JSONObject kitchen = find(s, "kitchens", "id", businessId);
        if (kitchen == null)
            return BackendServer.fail("该商家不存在");
        JSONArray today = new JSONArray(), tomorrow = new JSONArray();
        for (Object o : s.table("menus")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("businessId") != businessId || !m.getBooleanValue("isShow") || m.getBooleanValue("isTea"))
                continue;
            if (m.getIntValue("orderType") == 1 && "true".equals(p.get("isToday")))
                today.add(m);
            if (m.getIntValue("orderType") == 2 && "true".equals(p.get("isTomorrow")))
                tomorrow.add(m);
        }
        JSONArray comment = new JSONArray();
        if ("true".equals(p.get("isComment"))) {
            List<Object> all = comments(s, "businessId", businessId);
            int size = intParam(p, "pageSize", 10), from = (intParam(p, "pageIndex", 1) - 1) * size;
            for (int i = Math.max(0, from); i < all.size() && i < from + size; i++)
                comment.add(all.get(i));
        }
        JSONArray img = new JSONArray();
        for (Object o : s.table("stories"))
            if (((JSONObject) o).getIntValue("businessId") == businessId)
                img.add(o);
        JSONObject data = new JSONObject(true);
        data.put("business", business(s, kitchen, userId));
        data.put("comment", comment);
        data.put("img", img.isEmpty() ? null : img);
        data.put("today", today);
        data.put("tomorrow", tomorrow);
        return BackendServer.ok(data);
    }

    static Object menuDetail(BackendServer s, Map<String, String> p) {
        int menuId = intParam(p, "menuId", -1);
        JSONObject menu = find(s, "menus", "id", menuId);
        if (menu == null)
            return BackendServer.fail("该菜品不存在");
        JSONObject kitchen = find(s, "kitchens", "id", menu.getIntValue("businessId"));
        JSONObject detail = (JSONObject) menu.clone();
        detail.put("likes", isFav(s, intParam(p, "userId", -1), 2, menuId) ? 1 : 0);
        detail.put("name", kitchen.getString("name"));
        detail.put("shopImage", kitchen.getString("shopImage"));
        detail.put("businessStar", kitchen.getIntValue("businessStar"));
        JSONObject img = new JSONObject(true);
        img.put("businessId", kitchen.getIntValue("id"));
        img.put("imageUrl", kitchen.getString("placeImageUrl") == null ? "" : kitchen.getString("placeImageUrl"));
        img.put("remark", kitchen.getString("about"));
        JSONObject data = new JSONObject(true);
        data.put("detail", detail);
        data.put("comment", new JSONArray(comments(s, "menuId", menuId)));
        data.put("img", img);
        return BackendServer.ok(data);
    }

    static Object fav(BackendServer s, Map<String, String> p) {
        int userId = intParam(p, "userId", -1), type = intParam(p, "type", 0), favId = intParam(p, "favId", -1);
        if (find(s, "users", "userId", userId) == null)
            return BackendServer.fail("请先登录");
        if (type != 1 && type != 2)
            return BackendServer.fail("收藏类型不正确");
        if (find(s, type == 1 ? "kitchens" : "menus", "id", favId) == null)
            return BackendServer.fail(type == 1 ? "该商家不存在" : "该菜品不存在");
        JSONArray favs = s.table("favs");
        for (int i = 0; i < favs.size(); i++) {
            JSONObject f = favs.getJSONObject(i);
            if (f.getIntValue("userId") == userId && f.getIntValue("type") == type && f.getIntValue("favId") == favId) {
                favs.remove(i);
                return BackendServer.envelope(true, FAV_REMOVED, "");
            }
        }
        JSONObject f = new JSONObject(true);
        f.put("userId", userId);
        f.put("type", type);
        f.put("favId", favId);
        f.put("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        favs.add(f);
        return BackendServer.envelope(true, FAV_ADDED, "");
    }

    static Object addShopCart(BackendServer s, Map<String, String> p) {
        int userId = intParam(p, "userId", -1);
        JSONArray lines = JSON.parseArray(p.get("shopList") == null ? "[]" : p.get("shopList"));
        if (lines.isEmpty())
            return BackendServer.fail("请选择菜品");
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject menu = find(s, "menus", "id", line.getIntValue("menuId"));
            if (menu == null || !menu.getBooleanValue("isShow"))
                return BackendServer.fail("该菜品不存在");
            if (line.getIntValue("num") <= 0)
                return BackendServer.fail("请选择菜品");
            if (line.getIntValue("num") > menu.getIntValue("num"))
                return BackendServer.fail(menu.getString("menuName") + "库存不足");
        }
        JSONArray carts = s.table("shopCarts");
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject had = null;
            for (Object c : carts) {
                JSONObject cart = (JSONObject) c;
                if (cart.getIntValue("userId") == userId && cart.getIntValue("menuId") == line.getIntValue("menuId")
                        && cart.getIntValue("orderType") == line.getIntValue("orderType"))
                    had = cart;
            }
            if (had == null) {
                had = new JSONObject(true);
                had.put("userId", userId);
                had.put("menuId", line.getIntValue("menuId"));
                had.put("num", 0);
                had.put("orderType", line.getIntValue("orderType"));
                carts.add(had);
            }
            had.put("num", had.getIntValue("num") + line.getIntValue("num"));
        }
        return BackendServer.ok("");
    }

    static double distance(JSONObject kitchen, double lat, double lon) {
        double dLat = Math.toRadians(kitchen.getDoubleValue("lat") - lat), dLon = Math.toRadians(kitchen.getDoubleValue("lon") - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(kitchen.getDoubleValue("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean servesTea(BackendServer s, int businessId) {
        for (Object o : s.table("menus")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("businessId") == businessId && m.getBooleanValue("isTea") && m.getBooleanValue("isShow"))
                return true;
        }
        return false;
    }

    /** the kitchens serving afternoon tea, nearest first, a page at a time; [] after the last page */
    static Object afternoonTea(BackendServer s, Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.table("kitchens"))
            if (servesTea(s, ((JSONObject) o).getIntValue("id")))
                all.add((JSONObject) o);
        all.sort(Comparator.comparingDouble(k -> distance(k, lat, lon)));
        int size = intParam(p, "pageSize", 10), from = (intParam(p, "pageIndex", 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
            JSONObject k = all.get(i), e = new JSONObject(true);
            for (String f : new String[]{"id", "userId", "name", "shopImage", "shopBackgroundImage", "about", "isDelivery",
                    "isDine", "isSelf", "foodType", "isPassChefCert", "isPassGSCert", "businessStatus"})
                e.put(f, k.get(f));
            e.put("star", k.getIntValue("businessStar"));
            e.put("favCount", k.getIntValue("likeCount"));
            page.add(e);
        }
        return BackendServer.ok(page);
    }

    static Object teaMenuList(BackendServer s, Map<String, String> p) {
        int businessId = intParam(p, "businessId", -1);
        if (find(s, "kitchens", "id", businessId) == null)
            return BackendServer.fail("该商家不存在");
        JSONArray list = new JSONArray();
        for (Object o : s.table("menus")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("businessId") == businessId && m.getBooleanValue("isTea") && m.getBooleanValue("isShow")) {
                JSONObject t = (JSONObject) m.clone();
                t.put("price", Double.parseDouble(m.getString("price")));
                list.add(t);
            }
        }
        return BackendServer.ok(list);
    }
}
