// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Sign-in and user info. */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register() {
        LocalServer.route("user/login", UserRoutes::login);
        LocalServer.route("user/info", params -> info(LocalServer.requireUser(params)));
    }

    /** user_name → that user's info with user_id and sign_key; the first sign-in of a name makes the user. */
    private static Object login(Params params) {
        String name = params.opt("user_name", "").trim();
        if (name.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入用户名");
        }
        User user = null;
        for (User u : LocalServer.users().values()) {
            if (u.name.equals(name)) {
                user = u;
            }
        }
        if (user == null) {
            String id = String.valueOf(10001 + LocalServer.users().size());
            user = new User(id, name, UUID.randomUUID().toString().replace("-", ""));
            LocalServer.users().put(id, user);
        }
        Map<String, Object> info = info(user);
        info.put("sign_key", user.sign);
        return info;
    }

    /** The UserInfo JSON: vip_type "1" while the month VIP lasts (vip_time its end date), else "0" (vip_time false). */
    static Map<String, Object> info(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", user.id);
        info.put("user_name", user.name);
        info.put("nick_name", user.name);
        info.put("user_image", "default");
        info.put("money", user.coins);
        info.put("vip_type", user.isVip() ? "1" : "0");
        info.put("vip_time", user.isVip() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vipUntil)) : (Object) false);
        return info;
    }
}
