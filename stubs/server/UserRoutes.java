// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Sign-in, user info, binding a mobile number with an SMS code, and shares reported by the web page. */
public final class UserRoutes {
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register() {
        LocalServer.route("user/login", UserRoutes::login);
        LocalServer.route("user/info", params -> info(LocalServer.requireUser(params)));
        LocalServer.route("ClientV5/get_sms_code", UserRoutes::smsCode);
        LocalServer.route("ClientV5/bind_mobile", UserRoutes::bindMobile);
        LocalServer.route("Other/share_report", UserRoutes::shareReport);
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
        info.put("mobile", user.mobile);
        info.put("vip_type", user.isVip() ? "1" : "0");
        info.put("vip_time", user.isVip() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vipUntil)) : (Object) false);
        return info;
    }

    /** Issues a 6-digit code for the user and the number. No SMS is sent here: the code goes to the log. */
    private static Object smsCode(Params params) {
        User user = LocalServer.requireUser(params);
        String mobile = params.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        user.<Map<String, String>>part("sms_codes", HashMap::new).put(mobile, code);
        System.out.println("[sms] user " + user.id + ", " + mobile + ": " + code);
        return null;
    }

    /** Binds the number when the code is the one last issued for this user and number; the code is then used up. */
    private static Object bindMobile(Params params) {
        User user = LocalServer.requireUser(params);
        String mobile = params.need("mobile");
        Map<String, String> codes = user.part("sms_codes", HashMap::new);
        if (!params.need("code").equals(codes.get(mobile))) {
            throw new ApiError(ApiError.BAD_PARAM, "验证码错误");
        }
        codes.remove(mobile);
        user.mobile = mobile;
        return null;
    }

    /** The code last issued for the user and number, null when none is pending (what the log shows). */
    public static String issuedCode(User user, String mobile) {
        return user.<Map<String, String>>part("sms_codes", HashMap::new).get(mobile);
    }

    /** Records a finished share: user_sign is the MD5 of user_id followed by the page's sign key. */
    private static Object shareReport(Params params) {
        User user = LocalServer.users().get(params.need("user_id"));
        if (user == null || !LocalServer.md5(user.id + "SIGN_KEY_PLACEHOLDER").equalsIgnoreCase(params.opt("user_sign", ""))) {
            throw new ApiError(ApiError.BAD_SIGN, "请先登录");
        }
        shares(user).add(System.currentTimeMillis());
        return null;
    }

    /** When each of the user's shares was reported. */
    public static List<Long> shares(User user) {
        return user.part("shares", ArrayList::new);
    }
}
