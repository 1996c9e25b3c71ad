// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A user's state on the local server. Later parts keep their own per-user data in part(key, maker). */
public class User {
    public final String id;
    public final String name;
    public final String sign;
    public int coins;
    /** End of the month VIP in epoch millis; 0 = never VIP. */
    public long vipUntil;
    /** The bound mobile number; null until one is bound. */
    public String mobile;
    private final Map<String, Object> parts = new HashMap<>();

    User(String id, String name, String sign) {
        this.id = id;
        this.name = name;
        this.sign = sign;
    }

    public boolean isVip() {
        return vipUntil > System.currentTimeMillis();
    }

    /** This user's data under key, made by maker on first use, e.g. {@code Map<Integer, Long> shelf = user.part("shelf", LinkedHashMap::new);} */
    @SuppressWarnings("unchecked")
    public <T> T part(String key, Supplier<T> maker) {
        return (T) parts.computeIfAbsent(key, k -> maker.get());
    }
}
