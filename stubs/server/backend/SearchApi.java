/*
 * Stand-in for HomeMeal's backend, the search part: User/GetHotKey (the most searched keywords) and
 * User/Search (the kitchens and dishes whose names hold the keyword). Each search counts its keyword in the
 * "hotKeys" table (seeded from data/search-home.json).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchApi {
    static final int HOT_KEYS = 10;

    static void register(BackendServer s) {
        s.on("User/GetHotKey", params -> {
            List<JSONObject> keys = new ArrayList<>();
            for (Object o : s.table("hotKeys"))
                keys.add((JSONObject) o);
            keys.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("count")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject k : keys.subList(0, Math.min(HOT_KEYS, keys.size())))
                data.add(new JSONObject().fluentPut("keyWord", k.getString("keyWord")));
            return BackendServer.ok(data);
        });
        s.on("User/Search", params -> {
            String key = params.getOrDefault("keyWord", "").trim();
            if (key.isEmpty())
                return BackendServer.fail("请输入关键词");
            count(s, key);
            int size = Integer.parseInt(params.getOrDefault("pageSize", "10"));
            JSONArray business = new JSONArray();
            if ("true".equals(params.get("isbusiness")))
                for (Object o : s.table("kitchens"))
                    if (((JSONObject) o).getString("name").contains(key))
                        business.add(business((JSONObject) o));
            JSONArray menu = new JSONArray();
            if ("true".equals(params.get("ismenu")))
                for (Object o : s.table("menus"))
                    if (((JSONObject) o).getString("menuName").contains(key))
                        menu.add(menu(s, (JSONObject) o));
            return BackendServer.ok(new JSONObject(true)
                    .fluentPut("business", page(business, params.get("pageIndexBusiness"), size))
                    .fluentPut("menu", page(menu, params.get("pageIndexMenu"), size)));
        });
    }

    /** one more search of this keyword */
    static void count(BackendServer s, String key) {
        for (Object o : s.table("hotKeys"))
            if (key.equals(((JSONObject) o).getString("keyWord"))) {
                ((JSONObject) o).put("count", ((JSONObject) o).getIntValue("count") + 1);
                return;
            }
        s.table("hotKeys").add(new JSONObject().fluentPut("keyWord", key).fluentPut("count", 1));
    }

    /** the page (from 1) of a list */
    static JSONArray page(JSONArray all, String index, int size) {
        int from = (Integer.parseInt(index == null ? "1" : index) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++)
            out.add(all.get(i));
        return out;
    }

    /** a kitchen as the app's model.Search.Business reads it */
    static JSONObject business(JSONObject k) {
        JSONObject b = new JSONObject(true);
        for (String f : new String[]{"id", "shopImage", "shopBackgroundImage", "name", "foodType", "about",
                "businessStatus", "isDelivery", "isDine", "isSelf", "isPassChefCert", "isPassGSCert"})
            b.put(f, k.get(f));
        b.put("star", k.get("businessStar"));
        return b;
    }

    /** a dish as the app's model.Search.Menu reads it; name is its kitchen's */
    static JSONObject menu(BackendServer s, JSONObject m) {
        JSONObject r = new JSONObject(true);
        for (String f : new String[]{"id", "firstImageUrl", "menuName", "price", "menuStar", "num", "taste"})
            r.put(f, m.get(f));
        for (Object o : s.table("kitchens"))
            if (((JSONObject) o).getIntValue("id") == m.getIntValue("businessId"))
                r.put("name", ((JSONObject) o).getString("name"));
        return r;
    }
}
