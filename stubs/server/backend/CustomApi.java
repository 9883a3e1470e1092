/*
 * Backend replacement, custom-made part: the Custom-made page, making a custom order step by step (a temp
 * order), the discovery menus, the custom orders and my custom-made records and drafts.
 *
 * Tables (top-level keys of the state; seeded in stubs/server/data/custom.json; kitchens and users in base.json):
 * "customHome"       the Custom-made page's entries (CustomMadeHomeinfo.CustomInfo); orderNum counts the orders made today.
 * "customBottomAdv"  the page's bottom ad (a HomeAdv).
 * "customCards"      {id, cardTitle, cardAbout, cardImage}
 * "customBoxes"      {id, boxTitle, boxAbout, boxImage, price, isEnable, createDate}; only enabled ones are listed.
 * "customMenus"      the custom menus (DishResult.DataEntity): customType 1 = DIY (cooked by any kitchen of
 *                    businessIds, the box chosen apart), 2 = discovery (one kitchen's menu, businessId, with its
 *                    own box boxTitle/boxImage/boxPrice); serviceArea lists the districts served.
 * "customReceivers"  {userId, contact, address, receivePhone}: where a user's custom orders go.
 * "customTempOrders" the temp orders (drafts): {code, userId, orderType (1 DIY, 2 discovery), stepNumber,
 *                    stepRemark, createDate, arrivalDate, contact, address, receivePhone, detail{businessId,
 *                    currentServiceFee, menuId, currentMenuName, currentMenuPrice, currentMenuImage, taste, amount,
 *                    cardId, currentCardTitle, currentCardImage, cardContent, boxId, currentBoxTitle,
 *                    currentBoxPrice, currentBoxImage, subtotal}}. Each CustomOrderChoose* step fills its part.
 * "customOrders"     the custom orders made by AddOrder from a temp order (same code): the temp order's fields
 *                    flattened, plus status, name/shopImage/phone of the kitchen, couponRecordId, discount,
 *                    realTotalPrice. couponRecordId is a record of the order part's "coupons" table (its
 *                    price is taken off, and it is marked isUsed). Status: 1 waiting for payment, 2 paid (waiting for the kitchen), 3 accepted,
 *                    5 received, -1 / -2 cancelled by the user, -3 closed after -2, -7 cancel asked with a reason.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

public class CustomApi {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter ARRIVAL = DateTimeFormatter.ofPattern("yyyy-M-d H:mm");
    private static int serial;

    static void register(BackendServer s) {
        s.on("Sys/GetCustomHomeInfo", p -> homeInfo(s));
        s.on("Sys/GetBottomAdverts", p -> BackendServer.ok(s.db.getJSONObject("customBottomAdv")));
        s.on("CustomOrder/GetCardList", p -> BackendServer.ok(s.table("customCards")));
        s.on("CustomOrder/CustomOrderChooseCard", p -> chooseCard(s, p, true));
        s.on("CustomOrder/FindCustomChooseCard", p -> chooseCard(s, p, false));
        s.on("CustomOrder/CustomOrderChooseCardContent", p -> chooseCardContent(s, p));
        s.on("CustomOrder/GetCustomMenuList", p -> menuList(s, p));
        s.on("CustomOrder/CustomOrderChooseDiyMenu", p -> chooseDiyMenu(s, p));
        s.on("CustomOrder/GetBoxList", p -> boxList(s));
        s.on("CustomOrder/CustomOrderChooseBox", p -> chooseBox(s, p));
        s.on("CustomOrder/CustomOrderChooseArrivalDate", p -> chooseArrivalDate(s, p));
        s.on("CustomOrder/CustomOrderChooseChef", p -> chooseChef(s, p));
        s.on("CustomOrder/AddOrder", p -> addOrder(s, p));
        s.on("CustomOrder/GetCustomMenuDto", p -> menuDto(s, p));
        s.on("CustomOrder/ChooseCustomMenu", p -> chooseCustomMenu(s, p));
        s.on("CustomOrder/GetCustomOrderList", p -> BackendServer.ok(page(orders(s, p), p)));
        s.on("User/GetMyCustomOrderList", p -> BackendServer.ok(page(orders(s, p), p)));
        s.on("User/GetTempCustomOrderList", p -> BackendServer.ok(page(drafts(s, p), p)));
        s.on("CustomOrder/GetCustomOrderDetail", p -> orderDetail(s, p));
        s.on("CustomOrder/UpdateOrderStatus", p -> updateStatus(s, p));
        s.on("CustomOrder/DeleteCustomOrderByCode", p -> deleteOrder(s, p));
    }

    static JSONObject find(BackendServer s, String table, String key, Object value) {
        return BackendServer.find(s.table(table), key, value);
    }

    static int userId(BackendServer s, Map<String, String> p) {
        String id = p.get("userId");
        return id != null && find(s, "users", "userId", id) != null ? Integer.parseInt(id) : -1;
    }

    /** the user's temp order of the code, or null */
    static JSONObject temp(BackendServer s, Map<String, String> p) {
        JSONObject t = find(s, "customTempOrders", "code", p.get("code"));
        return t != null && t.getIntValue("userId") == userId(s, p) ? t : null;
    }

    static JSONObject homeInfo(BackendServer s) {
        JSONObject info = (JSONObject) s.db.getJSONObject("customHome").clone();
        int orders = 0;
        for (Object o : s.table("customOrders"))
            if (((JSONObject) o).getString("createDate").startsWith(LocalDate.now().toString()))
                orders++;
        info.put("orderNum", orders);
        info.put("isCanOrder", orders < info.getIntValue("quota"));
        return BackendServer.ok(info);
    }

    static JSONObject newTemp(BackendServer s, int userId, int orderType) {
        JSONObject t = new JSONObject(true);
        t.put("code", "C" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++serial));
        t.put("userId", userId);
        t.put("orderType", orderType);
        t.put("createDate", LocalDateTime.now().format(DATE));
        t.put("arrivalDate", "");
        JSONObject r = find(s, "customReceivers", "userId", userId);
        t.put("contact", r == null ? "" : r.getString("contact"));
        t.put("address", r == null ? "" : r.getString("address"));
        t.put("receivePhone", r == null ? "" : r.getString("receivePhone"));
        JSONObject d = new JSONObject(true);
        d.put("businessId", 0);
        d.put("currentServiceFee", 0.0);
        d.put("amount", 1);
        d.put("currentMenuPrice", 0.0);
        d.put("currentBoxPrice", 0.0);
        t.put("detail", d);
        s.table("customTempOrders").add(t);
        return t;
    }

    static void step(JSONObject t, int number, String remark) {
        t.put("stepNumber", number);
        t.put("stepRemark", remark);
        JSONObject d = t.getJSONObject("detail");
        d.put("subtotal", Math.round((d.getDoubleValue("currentMenuPrice") + d.getDoubleValue("currentBoxPrice")
                + d.getDoubleValue("currentServiceFee")) * 100) / 100.0);
    }

    /** the TempCustom answer (also read as KitChenResult): the temp order, its detail, its kitchen's name and
     * the kitchens that can cook its menu */
    static JSONObject tempReply(BackendServer s, JSONObject t) {
        JSONObject data = new JSONObject(true);
        JSONObject d = t.getJSONObject("detail");
        JSONObject kitchen = find(s, "kitchens", "id", d.getIntValue("businessId"));
        data.put("businessName", kitchen == null ? "" : kitchen.getString("name"));
        JSONObject order = new JSONObject(true);
        for (String k : t.keySet())
            if (!k.equals("detail"))
                order.put(k, t.get(k));
        data.put("tempOrder", order);
        JSONObject detail = (JSONObject) d.clone();
        detail.put("code", t.getString("code"));
        detail.put("userId", t.getIntValue("userId"));
        data.put("tempOrderDetail", detail);
        JSONArray business = new JSONArray();
        JSONObject menu = find(s, "customMenus", "id", d.getIntValue("menuId"));
        if (menu != null)
            for (String id : menu.getString("businessIds").split(",")) {
                JSONObject k = find(s, "kitchens", "id", id);
                if (k == null || !k.getBooleanValue("businessStatus"))
                    continue;
                JSONObject b = new JSONObject(true);
                b.put("name", k.getString("name"));
                b.put("foodType", k.getString("foodType"));
                b.put("businessId", k.getIntValue("id"));
                b.put("shopImage", k.getString("shopImage"));
                b.put("businessStar", k.getIntValue("businessStar"));
                b.put("serviceFee", k.getDoubleValue("serviceFee"));
                business.add(b);
            }
        data.put("business", business);
        return BackendServer.ok(data);
    }

    /** a DIY order's first step creates its temp order; a discovery order's (FindCustomChooseCard) has one */
    static JSONObject chooseCard(BackendServer s, Map<String, String> p, boolean create) {
        int user = userId(s, p);
        if (user < 0)
            return BackendServer.fail("请登录");
        JSONObject card = find(s, "customCards", "id", p.get("cardId"));
        if (card == null)
            return BackendServer.fail("请选择卡片");
        JSONObject t = create ? newTemp(s, user, 1) : temp(s, p);
        if (t == null)
            return BackendServer.fail("定制订单不存在");
        JSONObject d = t.getJSONObject("detail");
        d.put("cardId", card.getIntValue("id"));
        d.put("currentCardTitle", card.getString("cardTitle"));
        d.put("currentCardImage", card.getString("cardImage"));
        step(t, create ? 1 : 2, "已选卡片");
        return tempReply(s, t);
    }

    static JSONObject chooseCardContent(BackendServer s, Map<String, String> p) {
        JSONObject t = temp(s, p);
        if (t == null)
            return BackendServer.fail("定制订单不存在");
        String content = p.get("cardContent");
        if (content == null || content.trim().isEmpty())
            return BackendServer.fail("请填写祝福语");
        t.getJSONObject("detail").put("cardContent", content.trim());
        step(t, t.getIntValue("orderType") == 1 ? 2 : 3, "已写祝福语");
        return tempReply(s, t);
    }

    static JSONObject menuList(BackendServer s, Map<String, String> p) {
        JSONArray out = new JSONArray();
        String area = p.get("areaName");
        for (Object o : s.table("customMenus")) {
            JSONObject m = (JSONObject) o;
            if (!String.valueOf(m.getIntValue("customType")).equals(p.get("customType")))
                continue;
            if (area != null && !area.isEmpty() && !Arrays.asList(m.getString("serviceArea").split(",")).contains(area))
                continue;
            JSONObject row = menuRow(s, m);
            out.add(row);
        }
        // no menus in the area: null data, which the app takes to mean "none here"
        return out.isEmpty() ? BackendServer.envelope(true, "", null) : BackendServer.ok(out);
    }

    static void putMenu(JSONObject d, JSONObject menu) {
        d.put("menuId", menu.getIntValue("id"));
        d.put("currentMenuName", menu.getString("menuName"));
        d.put("currentMenuPrice", Double.parseDouble(menu.getString("price")));
        d.put("currentMenuImage", menu.getString("firstImageUrl"));
    }

    static JSONObject chooseDiyMenu(BackendServer s, Map<String, String> p) {
        JSONObject t = temp(s, p);
        if (t == null)
            return BackendServer.fail("定制订单不存在");
        JSONObject menu = find(s, "customMenus", "id", p.get("menuId"));
        if (menu == null || menu.getIntValue("customType") != 1)
            return BackendServer.fail("请选择菜式");
        String taste = p.get("taste");
        if (taste == null || !Arrays.asList(menu.getString("taste").split(",")).contains(taste))
            return BackendServer.fail("请选择口味");
        JSONObject d = t.getJSONObject("detail");
        putMenu(d, menu);
        d.put("taste", taste);
        step(t, 3, "已选菜式");
        return tempReply(s, t);
    }

    static JSONObject boxList(BackendServer s) {
        JSONArray out = new JSONArray();
        for (Object o : s.table("customBoxes"))
            if (((JSONObject) o).getBooleanValue("isEnable"))
                out.add(o);
        return BackendServer.ok(out);
    }

    static JSONObject chooseBox(BackendServer s, Map<String, String> p) {
        JSONObject t = temp(s, p);
        if (t == null)
            return BackendServer.fail("定制订单不存在");
        JSONObject box = find(s, "customBoxes", "id", p.get("boxId"));
        if (box == null || !box.getBooleanValue("isEnable"))
            return BackendServer.fail("请选择餐盒");
        JSONObject d = t.getJSONObject("detail");
        d.put("boxId", box.getIntValue("id"));
        d.put("currentBoxTitle", box.getString("boxTitle"));
        d.put("currentBoxPrice", box.getDoubleValue("price"));
        d.put("currentBoxImage", box.getString("boxImage"));
        step(t, 4, "已选餐盒");
        return tempReply(s, t);
    }

    /** the arrival "yyyy-M-d HH:mm" (the client may add a space) must fall from tomorrow to 7 days on */
    static JSONObject chooseArrivalDate(BackendServer s, Map<String, String> p) {
        JSONObject t = temp(s, p);
        if (t == null)
            return BackendServer.fail("定制订单不存在");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(p.get("arrivalDate").trim(), ARRIVAL);
        } catch (Exception e) {
            return BackendServer.fail("请选择送达时间");
        }
        java.time.LocalDate day = at.toLocalDate(), today = java.time.LocalDate.now();
        if (!day.isAfter(today) || day.isAfter(today.plusDays(7)))
            return BackendServer.fail("送达日期须在明天起七天内");
        t.put("arrivalDate", at.format(DATE));
        step(t, 5, "已选送达时间");
        return tempReply(s, t);
    }

    static JSONObject chooseChef(BackendServer s, Map<String, String> p) {
        JSONObject t = temp(s, p);
        if (t == null)
            return BackendServer.fail("定制订单不存在");
        JSONArray business = tempReply(s, t).getJSONObject("data").getJSONArray("business");
        JSONObject chosen = null;
        for (Object o : business)
            if (String.valueOf(((JSONObject) o).getIntValue("businessId")).equals(p.get("businessId")))
                chosen = (JSONObject) o;
        if (chosen == null)
            return BackendServer.fail("请选择私厨");
        JSONObject d = t.getJSONObject("detail");
        d.put("businessId", chosen.getIntValue("businessId"));
        d.put("currentServiceFee", chosen.getDoubleValue("serviceFee"));
        step(t, 6, "已选私厨");
        return tempReply(s, t);
    }

    /** turns a complete temp order into a custom order with the same code, waiting for payment */
    static JSONObject addOrder(BackendServer s, Map<String, String> p) {
        JSONObject t = find(s, "customTempOrders", "code", p.get("orderCode"));
        if (t == null || t.getIntValue("userId") != userId(s, p))
            return BackendServer.fail("定制订单不存在");
        JSONObject d = t.getJSONObject("detail");
        String missing = d.get("cardId") == null ? "请选择卡片" : d.get("menuId") == null ? "请选择菜式"
                : t.getIntValue("orderType") == 1 && d.get("boxId") == null ? "请选择餐盒"
                : t.getString("arrivalDate").isEmpty() ? "请选择送达时间"
                : d.getIntValue("businessId") == 0 ? "请选择私厨" : null;
        if (missing != null)
            return BackendServer.fail(missing);
        JSONObject o = new JSONObject(true);
        for (String k : t.keySet())
            if (!k.equals("detail") && !k.startsWith("step"))
                o.put(k, t.get(k));
        o.putAll(d);
        JSONObject kitchen = find(s, "kitchens", "id", d.getIntValue("businessId"));
        o.put("name", kitchen.getString("name"));
        o.put("shopImage", kitchen.getString("shopImage"));
        o.put("phone", kitchen.getString("phone"));
        o.put("remark", "");
        double discount = 0;
        int coupon = Integer.parseInt(p.getOrDefault("couponRecordId", "0"));
        JSONObject red = coupon == 0 ? null : find(s, "coupons", "id", coupon);
        if (red != null && red.getIntValue("userId") == userId(s, p) && !red.getBooleanValue("isUsed")) {
            discount = red.getDoubleValue("price");
            red.put("isUsed", true);
        }
        o.put("couponRecordId", coupon);
        o.put("discount", discount);
        o.put("realTotalPrice", Math.max(0, Math.round((d.getDoubleValue("subtotal") - discount) * 100) / 100.0));
        o.put("status", 1);
        o.put("createDate", LocalDateTime.now().format(DATE));
        s.table("customOrders").add(o);
        s.table("customTempOrders").remove(t);
        return BackendServer.ok(o.getString("code"));
    }

    /** a menu row with its kitchen's name, picture, stars, phone and address */
    static JSONObject menuRow(BackendServer s, JSONObject m) {
        JSONObject row = (JSONObject) m.clone();
        JSONObject k = find(s, "kitchens", "id", m.getIntValue("businessId"));
        if (k != null) {
            row.put("name", k.getString("name"));
            row.put("shopImage", k.getString("shopImage"));
            row.put("businessStar", k.getIntValue("businessStar"));
            row.put("phone", k.getString("phone"));
            row.put("address", k.getString("address"));
            row.put("foodType", k.getString("foodType"));
            row.put("businessStatus", k.getBooleanValue("businessStatus"));
        }
        return row;
    }

    static JSONObject menuDto(BackendServer s, Map<String, String> p) {
        JSONObject menu = find(s, "customMenus", "id", p.get("menuId"));
        return menu == null ? BackendServer.fail("菜单不存在") : BackendServer.ok(menuRow(s, menu));
    }

    /** a discovery menu makes a temp order with the menu, its kitchen, taste and box already chosen */
    static JSONObject chooseCustomMenu(BackendServer s, Map<String, String> p) {
        int user = userId(s, p);
        if (user < 0)
            return BackendServer.fail("请登录");
        JSONObject menu = find(s, "customMenus", "id", p.get("menuId"));
        if (menu == null || menu.getIntValue("customType") != 2)
            return BackendServer.fail("菜单不存在");
        JSONObject t = newTemp(s, user, 2);
        JSONObject d = t.getJSONObject("detail");
        putMenu(d, menu);
        d.put("taste", menu.getString("taste"));
        d.put("currentBoxTitle", menu.getString("boxTitle"));
        d.put("currentBoxImage", menu.getString("boxImage"));
        d.put("currentBoxPrice", menu.getDoubleValue("boxPrice"));
        JSONObject k = find(s, "kitchens", "id", menu.getIntValue("businessId"));
        d.put("businessId", k.getIntValue("id"));
        d.put("currentServiceFee", k.getDoubleValue("serviceFee"));
        step(t, 1, "已选定制菜单");
        return tempReply(s, t);
    }

    static JSONArray page(JSONArray all, Map<String, String> p) {
        int index = Integer.parseInt(p.getOrDefault("pageIndex", "1")), size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        JSONArray out = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++)
            out.add(all.get(i));
        return out;
    }

    static final Object[][] STATES = {
            {1, "等待支付", "请尽快完成支付，超时订单将自动取消"}, {2, "等待商家接单", "您已支付，等待私厨接单"},
            {3, "商家已接单", "私厨正在为您准备定制"}, {4, "订单完成", "感谢您的定制"}, {5, "订单完成", "感谢您的定制"},
            {-1, "订单关闭", "订单已取消"}, {-2, "订单关闭", "订单已取消，支付金额将原路退回"},
            {-3, "订单关闭", "订单已取消，支付金额将原路退回"}, {-4, "已退款", "退款已完成"},
            {-5, "商家拒绝退款", "私厨拒绝了退款，请联系客服"}, {-6, "商家拒绝接单", "私厨未能接单，支付金额将原路退回"},
            {-7, "等待商家处理", "取消申请已提交，等待私厨处理"}, {-9, "退款中", "退款处理中"},
            {-10, "订单关闭", "订单超时未支付"}, {-11, "订单关闭", "订单超时未接单"}};

    /** the user's custom orders, newest first, with their status words */
    static JSONArray orders(BackendServer s, Map<String, String> p) {
        JSONArray out = new JSONArray();
        int user = userId(s, p);
        for (Object o : s.table("customOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("userId") != user)
                continue;
            for (Object[] st : STATES)
                if ((int) st[0] == order.getIntValue("status")) {
                    order.put("strStatus", st[1]);
                    order.put("orderExplain", st[2]);
                }
            out.add(0, order);
        }
        return out;
    }

    /** the user's unfinished temp orders, newest first, flattened, with the step they stopped at */
    static JSONArray drafts(BackendServer s, Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (Object o : s.table("customTempOrders")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("userId") != userId(s, p))
                continue;
            JSONObject row = new JSONObject(true);
            row.putAll(t.getJSONObject("detail"));
            for (String k : t.keySet())
                if (!k.equals("detail"))
                    row.put(k, t.get(k));
            JSONObject kitchen = find(s, "kitchens", "id", row.getIntValue("businessId"));
            row.put("name", kitchen == null ? "" : kitchen.getString("name"));
            out.add(0, row);
        }
        return out;
    }

    static JSONObject userOrder(BackendServer s, Map<String, String> p) {
        JSONObject o = find(s, "customOrders", "code", p.get("code"));
        return o != null && o.getIntValue("userId") == userId(s, p) ? o : null;
    }

    static JSONObject orderDetail(BackendServer s, Map<String, String> p) {
        JSONObject o = userOrder(s, p);
        if (o == null)
            return BackendServer.fail("订单不存在");
        orders(s, p);
        JSONObject data = new JSONObject(true);
        data.put("customOrder", o);
        data.put("customOrderDetail", o.clone());
        JSONObject discount = null;
        if (o.getDoubleValue("discount") > 0) {
            discount = new JSONObject(true);
            discount.put("couponRecordId", o.getIntValue("couponRecordId"));
            discount.put("price", o.getString("discount"));
        }
        data.put("discount", discount);
        data.put("refundInfo", o.get("refuseReason") == null ? null
                : new JSONObject().fluentPut("refuseReason", o.getString("refuseReason")));
        return BackendServer.ok(data);
    }

    /** what the user may ask: cancel an unpaid (1 to -1) or a paid one not yet accepted (2 to -2), receive (3 to 5) */
    static JSONObject updateStatus(BackendServer s, Map<String, String> p) {
        JSONObject o = userOrder(s, p);
        if (o == null)
            return BackendServer.fail("订单不存在");
        int from = o.getIntValue("status"), to = Integer.parseInt(p.get("orderStatus"));
        if (!(from == 1 && to == -1 || from == 2 && to == -2 || from == 3 && to == 5))
            return BackendServer.fail("订单当前状态不能进行此操作");
        o.put("status", to);
        return BackendServer.ok(o.getString("code"));
    }

    /** deletes a finished or closed order */
    static JSONObject deleteOrder(BackendServer s, Map<String, String> p) {
        JSONObject o = userOrder(s, p);
        if (o == null)
            return BackendServer.fail("订单不存在");
        if (Arrays.asList(1, 2, 3, -7).contains(o.getIntValue("status")))
            return BackendServer.fail("订单进行中，不能删除");
        s.table("customOrders").remove(o);
        return BackendServer.ok(o.getString("code"));
    }
}
