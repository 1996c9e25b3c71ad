// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge amounts per pay way, month-VIP plans, and orders. An order is kept per user as "unpaid"; no route pays it,
 * so coins and VIP never change here.
 */
final class RechargeRoutes {
    /** pay_money, give_money, icon_type of the amounts every pay way offers; 100 coins a yuan. */
    private static final String[][] AMOUNTS = {{"30", "0", "1"}, {"50", "5", "2"}, {"100", "15", "3"}};
    /** item, money, rtype of the month plans. */
    private static final String[][] PLANS = {{"包月1个月", "15", "1"}, {"包月3个月", "40", "3"}};
    /** The page a web pay way (status "2") opens: a plain page on this server that pays nothing. */
    private static final String WEB_PAY_URL = LocalServer.BASE_URL + "page/wxpay";

    private RechargeRoutes() {
    }

    static void register() {
        LocalServer.route("ClientV5/recharge_info", RechargeRoutes::rechargeInfo);
        LocalServer.route("ClientV5/month_vip", RechargeRoutes::monthVip);
        LocalServer.route("ClientV5/create_order", RechargeRoutes::createOrder);
    }

    private static Object rechargeInfo(Params p) {
        LocalServer.requireUser(p);
        List<Map<String, Object>> ways = new ArrayList<>();
        for (Map<String, String> type : LocalServer.seed().pay_types) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] a : AMOUNTS) {
                list.add(map("pay_type", type.get("pay_type"), "pay_money", a[0], "give_money", a[1], "exchange_rate", "100",
                        "icon_type", a[2], "wxpay_url", WEB_PAY_URL));
            }
            Map<String, Object> way = map("id", type.get("pay_type"), "name", type.get("pay_name"), "status", type.get("status"),
                    "referer", "");
            way.put("list", list);
            ways.add(way);
        }
        return map("data", ways);
    }

    private static Object monthVip(Params p) {
        User user = LocalServer.requireUser(p);
        List<Map<String, Object>> ways = new ArrayList<>();
        for (Map<String, String> type : LocalServer.seed().pay_types) {
            ways.add(map("id", type.get("pay_type"), "name", type.get("pay_name"), "status", type.get("status")));
        }
        List<Map<String, Object>> plans = new ArrayList<>();
        for (String[] plan : PLANS) {
            Map<String, Object> item = map("item", plan[0], "money", plan[1], "wxpay_url", WEB_PAY_URL);
            item.put("rtype", Integer.parseInt(plan[2]));
            plans.add(item);
        }
        Map<String, Object> userinfo = map("end_time",
                user.isVip() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vipUntil)) : "");
        userinfo.put("is_vip", user.isVip());
        Map<String, Object> content = map("Referer", "");
        content.put("pay_type", ways);
        content.put("vip_item", plans);
        content.put("userinfo", userinfo);
        return content;
    }

    /** Keeps the order unpaid and hands back what the pay way's SDK takes (Alipay: str + sign; WeChat: payinfo). */
    private static Object createOrder(Params p) {
        User user = LocalServer.requireUser(p);
        String type = p.need("recharge_type");
        if (!"15".equals(type) && !"19".equals(type)) {
            throw new ApiError(ApiError.BAD_PARAM, "不支持的支付方式");
        }
        String money = p.need("recharge_money");
        p.num("recharge_money", 0);
        String coinType = p.opt("coin_type", "0");
        List<Map<String, Object>> orders = orders(user);
        String orderId = user.id + "-" + (orders.size() + 1);
        orders.add(map("order_id", orderId, "recharge_type", type, "money", money, "coin_type", coinType, "status", "unpaid"));
        if ("19".equals(type)) {
            return map("data", map("payinfo", map("token_id", orderId, "status", "200")));
        }
        return map("data", map("str", "out_trade_no=\"" + orderId + "\"&total_fee=\"" + money + "\"", "sign", ""));
    }

    /** The user's recharge and month-VIP orders, oldest first. */
    static List<Map<String, Object>> orders(User user) {
        return user.part("recharge_orders", ArrayList::new);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
