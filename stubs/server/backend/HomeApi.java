/*
 * Stand-in for HomeMeal's backend, the Home tab: User/InitHomePage lists the kitchens (the shared "kitchens"
 * table) kept by the delivery/dine/self flags and the taste, sorted by the type (-1 as seeded, 1 popularity,
 * 2 distance from lat/lon, 6 environment), a page at a time, with the shown ads when isAdv is true; and
 * the ad pages (an ad's adJumpUrl, e.g. /adv/1.html) as plain HTML.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeApi {

    static void register(BackendServer s) {
        s.on("User/InitHomePage", params -> {
            List<JSONObject> kitchens = new ArrayList<>();
            String taste = params.getOrDefault("taste", "");
            for (Object o : s.table("kitchens")) {
                JSONObject k = (JSONObject) o;
                if (flag(params, "isDelivery") && !k.getBooleanValue("isDelivery")
                        || flag(params, "isDine") && !k.getBooleanValue("isDine")
                        || flag(params, "isSelf") && !k.getBooleanValue("isSelf")
                        || !taste.isEmpty() && !taste.equals(k.getString("taste")))
                    continue;
                kitchens.add(k);
            }
            double lat = Double.parseDouble(params.getOrDefault("lat", "0"));
            double lon = Double.parseDouble(params.getOrDefault("lon", "0"));
            switch (params.getOrDefault("type", "-1")) {
                case "1":
                    kitchens.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("likeCount")).reversed());
                    break;
                case "2":
                    kitchens.sort(Comparator.comparingDouble((JSONObject k) -> distance(lat, lon, k)));
                    break;
                case "6":
                    kitchens.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("businessStar")).reversed());
                    break;
            }
            JSONArray business = new JSONArray();
            for (JSONObject k : kitchens)
                business.add(SearchApi.business(k));
            int size = Integer.parseInt(params.getOrDefault("pageSize", "10"));
            JSONObject data = new JSONObject(true);
            data.put("business", SearchApi.page(business, params.get("pageIndex"), size));
            if (flag(params, "isAdv")) {
                List<JSONObject> ads = new ArrayList<>();
                for (Object o : s.table("ads"))
                    if (((JSONObject) o).getBooleanValue("isShow"))
                        ads.add((JSONObject) o);
                ads.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("sortId")));
                data.put("adv", ads);
            }
            return BackendServer.ok(data);
        });
    }

    static boolean flag(Map<String, String> params, String name) {
        return "true".equals(params.get(name));
    }

    /** metres between the point and the kitchen (equirectangular, enough within a city) */
    static double distance(double lat, double lon, JSONObject k) {
        double x = Math.toRadians(k.getDoubleValue("lon") - lon) * Math.cos(Math.toRadians((lat + k.getDoubleValue("lat")) / 2));
        double y = Math.toRadians(k.getDoubleValue("lat") - lat);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** the ad page whose adJumpUrl is this path (without its leading /), or a page saying there is none */
    static String adPage(BackendServer s, String path) {
        JSONObject ad = null;
        synchronized (s) {
            for (Object o : s.table("ads"))
                if (path.equals(((JSONObject) o).getString("adJumpUrl")))
                    ad = (JSONObject) o;
        }
        String title = ad == null ? "没有这个页面" : ad.getString("adTitle");
        String body = ad == null ? "" : ad.getString("adDetails");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function hiheTitle(){var h=document.getElementById('title');if(h)h.style.display='none';}</script>"
                + "</head><body><h1 id=\"title\">" + title + "</h1><p>" + body + "</p></body></html>";
    }
}
