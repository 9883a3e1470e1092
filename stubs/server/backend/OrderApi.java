/*
 * Backend replacement (not the real server), order part: addresses, coupons, ordinary orders, paying them,
 * and evaluating them.
 *
 * Tables (top-level keys of the state; seeded in stubs/server/data/order.json, kitchens and menus in base.json):
 *
 * "addresses": {id, userId, receiver, mobilePhone, province, city, area, address (the detail), isDefault, lon, lat}
 * "coupons" (红包, one record per coupon a user holds): {id (the couponRecordId), userId, couponName, typeName,
 *   price (the discount, text), amount (the least total it needs, text), businessId (0: any kitchen),
 *   createTime, expiredTime, isUsed}
 * "backReasons": the reasons offered for cancelling an accepted order (strings)
 * "orders": one record per ordinary order:
 *   id, code (HMyyyyMMddNNNN), userId, businessId (kitchens[].id),
 *   status   1 等待支付, 2 paid, waiting for the kitchen, 3 accepted, 4 done (not evaluated), 5 evaluated,
 *            -1 cancelled unpaid, -2 cancelled paid, -7 cancelling with a reason (waiting for the kitchen);
 *            the kitchen's side sets -3, -4, -5, -6, -9, -10, -11
 *   paid (set by the payment notifications), payType (1 WeChat, 2 Alipay), prepayId (WeChat),
 *   receiveType (1 自取, 2 堂食, 3 外送), mealType (CommitOrder.status: 1 lunch, 2 dinner, 4 supper, -1 as soon as
 *   possible), remark, allPrice (number), realTotalPrice (text, after the coupon), allAmount, couponRecordId,
 *   couponPrice, createDate, arrivalDate, address, contact, receivePhone, reason (why cancelled),
 *   refuseReason (the kitchen's), reminders (count), isDel,
 *   listOrder: [{menuId, currentMenuName, amount, price, firstImageUrl}]
 * User/Comment adds to KitchenApi's "comments" (its fields are described there).
 * Payment/Index, its notifications and CheckOrderSuccess also pay CustomApi's "customOrders" (by code; a paid one
 * gets paid=true and status 2, as an ordinary order).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderApi {
    static final String ALIPAY_NOTIFY = "http://api.homemeal.example/api/Payment/AlipayNotify";
    /** the merchant's WeChat notify URL (set with WeChat when registering; the tests give it to the stand-in) */
    public static final String WECHAT_NOTIFY = "http://api.homemeal.example/api/Payment/WechatNotify";

    static void register(BackendServer s) {
        s.on("Order/GetUserAddress", p -> {
            // the default address, else the latest one
            JSONObject found = null;
            for (JSONObject a : mine(s, "addresses", p))
                if (found == null || !found.getBooleanValue("isDefault") && (a.getBooleanValue("isDefault") || a.getIntValue("id") > found.getIntValue("id")))
                    found = a;
            return BackendServer.ok(found == null ? "" : found);
        });
        s.on("User/GetMyAddressList", p -> {
            List<JSONObject> all = mine(s, "addresses", p);
            all.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            return BackendServer.ok(page(all, p));
        });
        s.on("User/SaveMyAddress", p -> {
            int userId = user(p);
            if (userId <= 0)
                return BackendServer.fail("请先登录");
            for (String k : new String[]{"receiver", "mobilePhone", "address", "province"})
                if (p.get(k) == null || p.get(k).trim().isEmpty())
                    return BackendServer.fail("请填写完整的地址");
            int id = intOf(p.get("id"));
            JSONObject a;
            if (id > 0) {
                a = byId(mine(s, "addresses", p), id);
                if (a == null)
                    return BackendServer.fail("地址不存在");
            } else {
                a = new JSONObject();
                a.put("id", nextId(s.table("addresses")));
                a.put("userId", userId);
                s.table("addresses").add(a);
            }
            for (String k : new String[]{"receiver", "mobilePhone", "province", "city", "area", "address", "lon", "lat"})
                if (p.get(k) != null)
                    a.put(k, p.get(k));
            if ("true".equals(p.get("isDefault"))) {
                for (JSONObject other : mine(s, "addresses", p))
                    other.put("isDefault", false);
                a.put("isDefault", true);
            }
            return BackendServer.ok(a.getIntValue("id") + "");
        });
        s.on("User/DeleteMyAddress", p -> {
            JSONObject a = byId(mine(s, "addresses", p), intOf(p.get("id")));
            if (a == null)
                return BackendServer.fail("地址不存在");
            s.table("addresses").remove(a);
            return BackendServer.ok("");
        });

        s.on("Order/GetDiscountList", p -> {
            double total = Double.parseDouble(p.getOrDefault("total", "0"));
            int businessId = intOf(p.get("businessId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : mine(s, "coupons", p)) {
                if (c.getBooleanValue("isUsed") || expired(c))
                    continue;
                JSONObject out = (JSONObject) c.clone();
                out.put("isCanUse", usable(c, total, businessId));
                list.add(out);
            }
            list.sort((a, b) -> a.getBooleanValue("isCanUse") != b.getBooleanValue("isCanUse")
                    ? (a.getBooleanValue("isCanUse") ? -1 : 1)
                    : Double.compare(b.getDoubleValue("price"), a.getDoubleValue("price")));
            return BackendServer.ok(page(list, p));
        });
        s.on("User/GetMyCard", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : mine(s, "coupons", p)) {
                if (c.getBooleanValue("isUsed"))
                    continue;
                JSONObject out = (JSONObject) c.clone();
                out.put("isCanUse", !expired(c));
                list.add(out);
            }
            return BackendServer.ok(page(list, p));
        });

        s.on("Order/AddOrder", p -> addOrder(s, p));
        s.on("Payment/Index", p -> payment(s, p));
        s.on("Payment/AlipayNotify", p -> {
            JSONObject o = payable(s, p.get("out_trade_no"));
            // A real Alipay notification carries a sign that has to be verified. This stub checks
            // only the order code, the trade status and the amount.
            if (o == null || !"TRADE_SUCCESS".equals(p.get("trade_status"))
                    || new BigDecimal(o.getString("realTotalPrice")).compareTo(new BigDecimal(p.get("total_fee"))) != 0)
                return BackendServer.fail("fail");
            return paid(o, 2);
        });
        s.on("Payment/WechatNotify", p -> {
            // The paying order is found here by the prepay_id the stub handed out. WeChat's own
            // notifications name the order by out_trade_no.
            JSONObject o = null;
            for (String table : new String[]{"orders", "customOrders"})
                for (Object x : s.table(table))
                    if (p.get("prepay_id") != null && p.get("prepay_id").equals(((JSONObject) x).getString("prepayId")))
                        o = (JSONObject) x;
            if (o == null || !"SUCCESS".equals(p.get("result_code")))
                return BackendServer.fail("FAIL");
            return paid(o, 1);
        });
        s.on("Order/CheckOrderSuccess", p -> {
            JSONObject o = payable(s, p.get("orderCode"));
            if (o == null || o.getIntValue("userId") != user(p))
                return BackendServer.fail("订单不存在");
            return o.getBooleanValue("paid") ? BackendServer.ok("") : BackendServer.envelope(false, "订单未支付", "");
        });

        s.on("Order/GetOrderList", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : mine(s, "orders", p))
                if (!o.getBooleanValue("isDel"))
                    list.add(o);
            list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray out = new JSONArray();
            for (Object o : page(list, p))
                out.add(allOrder(s, (JSONObject) o));
            return BackendServer.ok(out);
        });
        s.on("Order/GetOrderDetail", p -> {
            JSONObject o = own(s, p);
            if (o == null || o.getBooleanValue("isDel"))
                return BackendServer.fail("订单不存在");
            JSONArray out = new JSONArray();
            out.add(allOrder(s, o));
            return BackendServer.ok(out);
        });
        s.on("Order/UpdateOrder", p -> {
            JSONObject o = own(s, p);
            if (o == null)
                return BackendServer.fail("订单不存在");
            int from = o.getIntValue("status"), to = intOf(p.get("orderStatus"));
            String reason = p.getOrDefault("reason", "").trim();
            if (to == -7 && reason.isEmpty())
                return BackendServer.fail("请选择或填写取消原因");
            if (!((from == 1 && to == -1) || (from == 2 && to == -2) || (from == 3 && (to == 4 || to == -7))))
                return BackendServer.fail("订单状态已改变，请刷新");
            o.put("status", to);
            if (to == -7)
                o.put("reason", reason);
            return BackendServer.ok("");
        });
        s.on("User/Reminders", p -> {
            JSONObject o = byId(mine(s, "orders", p), intOf(p.get("orderId")));
            if (o == null || o.getIntValue("status") != 3)
                return BackendServer.fail("该订单不能催单");
            o.put("reminders", o.getIntValue("reminders") + 1);
            return BackendServer.ok("");
        });
        s.on("Order/DeleteOrder", p -> {
            JSONObject o = own(s, p);
            if (o == null)
                return BackendServer.fail("订单不存在");
            int st = o.getIntValue("status");
            if (st == 1 || st == 2 || st == 3 || st == -7)
                return BackendServer.fail("订单进行中，不能删除");
            o.put("isDel", true);
            return BackendServer.ok("");
        });
        s.on("Order/GetBackOrderReason", p -> BackendServer.ok(s.table("backReasons")));
        s.on("User/Comment", p -> comment(s, p));
    }

    private static Object addOrder(BackendServer s, Map<String, String> p) {
        int userId = user(p);
        if (userId <= 0)
            return BackendServer.fail("请先登录");
        JSONObject in = JSON.parseObject(p.get("orderStr"));
        if (in == null || empty(in.getString("address")) || empty(in.getString("contact")) || empty(in.getString("receivePhone")))
            return BackendServer.fail("请填写收货地址");
        int receiveType = in.getIntValue("receiveType");
        if (receiveType < 1 || receiveType > 3)
            return BackendServer.fail("请选择收货方式");
        JSONArray details = in.getJSONArray("listDetail");
        if (details == null || details.isEmpty())
            return BackendServer.fail("请选择菜品");
        JSONArray listOrder = new JSONArray();
        BigDecimal all = BigDecimal.ZERO;
        int amount = 0, businessId = 0;
        for (Object d : details) {
            JSONObject detail = (JSONObject) d;
            JSONObject menu = byId(s.table("menus"), detail.getIntValue("menuId"));
            if (menu == null || detail.getIntValue("amount") <= 0)
                return BackendServer.fail("菜品不存在");
            if (businessId != 0 && businessId != menu.getIntValue("businessId"))
                return BackendServer.fail("一个订单只能是同一家私厨的菜品");
            businessId = menu.getIntValue("businessId");
            all = all.add(new BigDecimal(menu.getString("price")).multiply(new BigDecimal(detail.getIntValue("amount"))));
            amount += detail.getIntValue("amount");
            JSONObject line = new JSONObject(true);
            line.put("menuId", menu.getIntValue("id"));
            line.put("currentMenuName", menu.getString("menuName"));
            line.put("amount", detail.getIntValue("amount"));
            line.put("price", menu.getString("price"));
            line.put("firstImageUrl", menu.getString("firstImageUrl"));
            listOrder.add(line);
        }
        JSONObject kitchen = byId(s.table("kitchens"), businessId);
        String offers = receiveType == 1 ? "isSelf" : receiveType == 2 ? "isDine" : "isDelivery";
        if (kitchen == null || !kitchen.getBooleanValue(offers))
            return BackendServer.fail("该私厨不支持此收货方式");
        BigDecimal discount = BigDecimal.ZERO;
        JSONObject coupon = null;
        int couponId = in.getIntValue("couponRecordId");
        if (couponId != 0) {
            coupon = byId(s.table("coupons"), couponId);
            if (coupon == null || coupon.getIntValue("userId") != userId || coupon.getBooleanValue("isUsed") || expired(coupon)
                    || !usable(coupon, all.doubleValue(), businessId))
                return BackendServer.fail("该红包不可用");
            discount = new BigDecimal(coupon.getString("price"));
        }
        BigDecimal real = all.subtract(discount).max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (coupon != null)
            coupon.put("isUsed", true);

        JSONArray orders = s.table("orders");
        int id = nextId(orders);
        Date now = new Date();
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("code", "HM" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", id));
        o.put("userId", userId);
        o.put("businessId", businessId);
        o.put("status", 1);
        o.put("paid", false);
        o.put("payType", in.getIntValue("payType"));
        o.put("receiveType", receiveType);
        o.put("mealType", in.getIntValue("status"));
        o.put("remark", in.getString("remark") == null ? "" : in.getString("remark"));
        o.put("allPrice", all.doubleValue());
        o.put("realTotalPrice", real.toPlainString());
        o.put("allAmount", amount);
        o.put("couponRecordId", couponId);
        o.put("couponPrice", discount.toPlainString());
        o.put("createDate", date(now));
        o.put("arrivalDate", arrival(now, in.getString("strTime")));
        o.put("address", in.getString("address"));
        o.put("contact", in.getString("contact"));
        o.put("receivePhone", in.getString("receivePhone"));
        o.put("reason", "");
        o.put("refuseReason", "");
        o.put("reminders", 0);
        o.put("isDel", false);
        o.put("listOrder", listOrder);
        orders.add(o);

        JSONObject complete = new JSONObject(true);
        for (String k : new String[]{"id", "code", "userId", "status", "payType", "receiveType", "remark", "realTotalPrice",
                "allAmount", "createDate", "arrivalDate", "address", "contact", "receivePhone"})
            complete.put(k, o.get(k));
        complete.put("allPrice", all.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        complete.put("postCode", "");
        return BackendServer.ok(complete);
    }

    private static Object payment(BackendServer s, Map<String, String> p) throws Exception {
        JSONObject o = payable(s, p.get("orderCode"));
        if (o == null || o.getIntValue("userId") != user(p))
            return BackendServer.fail("订单不存在");
        if (o.getIntValue("status") != 1 || o.getBooleanValue("paid"))
            return BackendServer.fail("订单不是待支付状态");
        String nonce = Long.toHexString(System.nanoTime());
        if ("1".equals(p.get("payType"))) {
            if (empty(p.get("ip")))
                return BackendServer.fail("缺少终端IP");
            // The prepay id is made here from the order code and a nonce. With WeChat Pay it comes
            // back from WeChat's unified order call instead.
            String prepayId = "wx" + o.getString("code") + nonce;
            o.put("prepayId", prepayId);
            JSONObject w = new JSONObject(true);
            w.put("appid", "wxhomemeal");
            w.put("partnerid", "1900000109");
            w.put("prepayid", prepayId);
            w.put("package", "Sign=WXPay");
            w.put("noncestr", nonce);
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This sign is the MD5 of the JSON text alone. WeChat Pay signs the sorted key=value
            // pairs together with the merchant's API key.
            w.put("sign", md5(w.toJSONString()));
            return BackendServer.ok(w);
        }
        if ("2".equals(p.get("payType"))) {
            JSONObject kitchen = byId(s.table("kitchens"), o.getIntValue("businessId"));
            JSONObject a = new JSONObject(true);
            a.put("partner", "2088000000000000");
            a.put("seller_id", "pay@homemeal.example");
            a.put("out_trade_no", o.getString("code"));
            a.put("subject", kitchen != null ? kitchen.getString("name") : o.getString("name") != null ? o.getString("name") : "住家饭订单");
            a.put("body", "住家饭订单" + o.getString("code"));
            a.put("total_fee", o.getString("realTotalPrice"));
            a.put("notify_url", ALIPAY_NOTIFY);
            a.put("service", "mobile.securitypay.pay");
            a.put("it_b_pay", "30m");
            // Alipay's mobile.securitypay.pay takes an RSA signature named by sign_type. This stub
            // puts an MD5 of the JSON text in its place.
            a.put("sign", md5(a.toJSONString()));
            return BackendServer.ok(a);
        }
        return BackendServer.fail("不支持的支付方式");
    }

    private static Object paid(JSONObject o, int payType) {
        if (o.getIntValue("status") == 1 && !o.getBooleanValue("paid")) {
            o.put("paid", true);
            o.put("payType", payType);
            o.put("status", 2);
        }
        return BackendServer.ok("success");
    }

    private static Object comment(BackendServer s, Map<String, String> p) {
        JSONObject o = byCode(s, p.get("orderId"));
        if (o == null || o.getIntValue("userId") != user(p))
            return BackendServer.fail("订单不存在");
        if (o.getIntValue("status") != 4)
            return BackendServer.fail("该订单不能评价");
        JSONArray items = JSON.parseArray(p.getOrDefault("comment", "[]"));
        JSONObject user = byKey(s.table("users"), "userId", user(p));
        JSONArray comments = s.table("comments");
        JSONArray ids = new JSONArray();
        List<JSONObject> added = new ArrayList<>();
        JSONObject shop = new JSONObject();
        shop.put("menuId", 0);
        shop.put("star", intOf(p.get("bStar")));
        shop.put("content", p.getOrDefault("bContent", ""));
        shop.put("reviewImage", "");
        added.add(shop);
        for (Object x : items)
            added.add((JSONObject) x);
        for (JSONObject item : added) {
            JSONObject c = new JSONObject(true);
            c.put("id", nextId(comments));
            c.put("businessId", o.getIntValue("businessId"));
            c.put("menuId", item.getIntValue("menuId"));
            c.put("orderCode", o.getString("code"));
            c.put("userId", user(p));
            c.put("userName", user == null ? "" : user.getString("userName"));
            c.put("nickName", "");
            c.put("star", item.getIntValue("star"));
            c.put("content", item.getString("content") == null ? "" : item.getString("content"));
            c.put("reviewImage", item.getString("reviewImage") == null ? "" : item.getString("reviewImage"));
            c.put("createDate", date(new Date()));
            c.put("isShow", true);
            comments.add(c);
            ids.add(c.getIntValue("id"));
        }
        o.put("status", 5);
        return BackendServer.ok(ids);
    }

    /** the order as the app's AllOrder reads it */
    private static JSONObject allOrder(BackendServer s, JSONObject o) {
        JSONObject kitchen = byId(s.table("kitchens"), o.getIntValue("businessId"));
        JSONObject a = new JSONObject(true);
        for (String k : new String[]{"code", "id", "businessId", "contact", "address", "receivePhone", "arrivalDate", "receiveType",
                "status", "createDate", "payType", "remark", "realTotalPrice", "allAmount"})
            a.put(k, o.get(k));
        a.put("listOrder", JSON.parseArray(JSON.toJSONString(o.get("listOrder"))));
        a.put("allPrice", o.getDoubleValue("allPrice"));
        a.put("name", kitchen == null ? "" : kitchen.getString("name"));
        a.put("shopImage", kitchen == null ? "" : kitchen.getString("shopImage"));
        a.put("businessPhone", kitchen == null ? "" : kitchen.getString("phone"));
        a.put("strStatus", strStatus(o.getIntValue("status")));
        a.put("orderExplain", o.getIntValue("status") == -7 ? "取消原因：" + o.getString("reason") : "");
        if (o.getIntValue("couponRecordId") != 0) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("price", Double.parseDouble(o.getString("couponPrice")));
            a.put("couponUseRecord", coupon);
        }
        JSONObject refund = new JSONObject(true);
        refund.put("refuseReason", o.getString("refuseReason"));
        a.put("refundInfo", refund);
        return a;
    }

    static String strStatus(int status) {
        switch (status) {
            case 1: return "等待支付";
            case 2: return "等待商家接单";
            case 3: return "商家已接单";
            case 4: case 5: return "订单完成";
            case -4: return "已退款";
            case -5: return "商家拒绝退款";
            case -6: return "商家拒绝接单";
            case -7: return "等待商家处理";
            default: return "订单关闭";
        }
    }

    // ---- helpers ----

    static int user(Map<String, String> p) {
        return intOf(p.get("userId"));
    }

    static int intOf(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** the rows of the table that belong to the requesting user */
    static List<JSONObject> mine(BackendServer s, String table, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        int userId = user(p);
        for (Object o : s.table(table))
            if (((JSONObject) o).getIntValue("userId") == userId)
                out.add((JSONObject) o);
        return out;
    }

    /** the requesting user's order named by orderCode (a custom order too: it is cancelled with a reason here) */
    static JSONObject own(BackendServer s, Map<String, String> p) {
        JSONObject o = payable(s, p.get("orderCode"));
        return o != null && o.getIntValue("userId") == user(p) ? o : null;
    }

    static JSONObject byCode(BackendServer s, String code) {
        for (Object o : s.table("orders"))
            if (((JSONObject) o).getString("code").equals(code))
                return (JSONObject) o;
        return null;
    }

    /** the order to pay by its code: an ordinary order, or a custom order (CustomApi's "customOrders") */
    static JSONObject payable(BackendServer s, String code) {
        JSONObject o = byCode(s, code);
        for (Object x : s.table("customOrders"))
            if (o == null && ((JSONObject) x).getString("code").equals(code))
                o = (JSONObject) x;
        return o;
    }

    static JSONObject byId(List<?> rows, int id) {
        return byKey(rows, "id", id);
    }

    static JSONObject byKey(List<?> rows, String key, int id) {
        return BackendServer.find(rows, key, id);
    }

    static int nextId(List<?> rows) {
        int max = 0;
        for (Object o : rows)
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        return max + 1;
    }

    static JSONArray page(List<?> rows, Map<String, String> p) {
        int index = Math.max(1, intOf(p.getOrDefault("pageIndex", "1")));
        int size = intOf(p.getOrDefault("pageSize", "10"));
        if (size <= 0)
            size = 10;
        JSONArray out = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++)
            out.add(rows.get(i));
        return out;
    }

    static boolean expired(JSONObject coupon) {
        return coupon.getString("expiredTime").compareTo(date(new Date())) < 0;
    }

    static boolean usable(JSONObject coupon, double total, int businessId) {
        int only = coupon.getIntValue("businessId");
        return !expired(coupon) && total >= Double.parseDouble(coupon.getString("amount")) && (only == 0 || only == businessId);
    }

    static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(d);
    }

    /** the arrival time: today at HH:mm, or tomorrow when that has passed */
    static String arrival(Date now, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        try {
            String[] hm = hhmm.trim().split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            if (c.getTime().before(now))
                c.add(Calendar.DAY_OF_MONTH, 1);
        } catch (Exception e) {
            c.add(Calendar.MINUTE, 90);
        }
        return date(c.getTime());
    }

    static String md5(String text) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
