// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chapter and whole-book purchases (real balances; 602 when too low; what was bought is never charged again), book type,
 * recharge pay ways. cindex is a chapter's sortid: its 1-based position in the book, 0 = from the first chapter.
 */
final class BuyRoutes {
    private BuyRoutes() {
    }

    static void register() {
        LocalServer.route("clientV5/get_book_type_v530", BuyRoutes::bookType);
        LocalServer.route("ClientV5/buy_more_chapter_check", BuyRoutes::buyCheck);
        LocalServer.route("ClientV5/chapter_price_sum", BuyRoutes::priceSum);
        LocalServer.route("ClientV5/do_buy_more_chapter", BuyRoutes::buyChapters);
        LocalServer.route("ClientV5/user_buy_all_book", BuyRoutes::buyWholeBook);
        LocalServer.route("ClientV5/buy_allbook_status",
                p -> Collections.singletonMap("status", wholeBooks(LocalServer.requireUser(p)).contains(book(p).book_id)));
        LocalServer.route("ClientV5/recharge_type_list", p -> Collections.singletonMap("data", LocalServer.seed().pay_types));
    }

    /** True when the chapter is free, its book was bought whole, or the chapter itself was bought. */
    static boolean bought(User user, Seed.Book book, Seed.Chapter chapter) {
        return chapter.is_vip == 0 || user != null && (wholeBooks(user).contains(book.book_id)
                || chapters(user, book.book_id).contains(chapter.chapter_id));
    }

    /** Charges the book's chapter price for each of the chapters not bought yet and records them; 602 when too low. */
    static int buy(User user, Seed.Book book, List<Seed.Chapter> chapters) {
        List<Seed.Chapter> unbought = unbought(user, book, chapters);
        return charge(user, book, unbought, book.price * unbought.size());
    }

    private static Seed.Book book(Params p) {
        return LocalServer.seed().book(p.num("book_id", 0));
    }

    private static Set<Integer> wholeBooks(User user) {
        return user.part("wholebook", HashSet::new);
    }

    private static Set<Integer> chapters(User user, int bookId) {
        Map<Integer, Set<Integer>> bought = user.part("bought", HashMap::new);
        return bought.computeIfAbsent(bookId, k -> new HashSet<>());
    }

    private static List<Seed.Chapter> unbought(User user, Seed.Book book, List<Seed.Chapter> chapters) {
        List<Seed.Chapter> list = new ArrayList<>();
        for (Seed.Chapter chapter : chapters) {
            if (!bought(user, book, chapter)) {
                list.add(chapter);
            }
        }
        return list;
    }

    private static int charge(User user, Seed.Book book, List<Seed.Chapter> chapters, int cost) {
        if (user.coins < cost) {
            throw new ApiError(ApiError.LOW_BALANCE, "余额不足");
        }
        user.coins -= cost;
        for (Seed.Chapter chapter : chapters) {
            chapters(user, book.book_id).add(chapter.chapter_id);
            RecordRoutes.stamp(user, "bought", book.book_id);
        }
        if (cost > 0) {
            LocalServer.bump(book.book_id, "buy", 1);
        }
        return cost;
    }

    /** 1 per-chapter, 2 whole-book offer, 3 free book (per-chapter without discount). */
    private static int type(Seed.Book book) {
        return book.whole_price > 0 ? 2 : book.is_vip == 0 ? 3 : 1;
    }

    /** Index of the first chapter not bought at or after cindex; the chapter count when there is none. */
    private static int start(User user, Seed.Book book, int cindex) {
        int i = Math.max(Math.min(cindex, book.chapters.size()) - 1, 0);
        while (i < book.chapters.size() && bought(user, book, book.chapters.get(i))) {
            i++;
        }
        return i;
    }

    private static List<Seed.Chapter> range(Seed.Book book, int start, int count) {
        return book.chapters.subList(start, Math.max(start, Math.min(start + count, book.chapters.size())));
    }

    /** ChapterPriceData of count chapters from start: all_m the plain sum, dis_m after the discount (none for type 3). */
    private static Map<String, Object> price(User user, Seed.Book book, int start, int count) {
        List<Seed.Chapter> range = range(book, start, count);
        int n = unbought(user, book, range).size();
        double discount = type(book) == 3 ? 1 : n >= 100 ? 0.8 : n >= 50 ? 0.85 : n >= 10 ? 0.9 : 1;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chapter_count", range.size());
        data.put("discount", String.valueOf(discount));
        data.put("all_m", n * book.price);
        data.put("dis_m", (int) Math.round(n * book.price * discount));
        return data;
    }

    private static Object bookType(Params p) {
        User user = LocalServer.optUser(p);
        Seed.Book book = book(p);
        int words = 0;
        for (Seed.Chapter chapter : book.chapters) {
            words += chapter.content.length();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("is_buy_allbook", user != null && wholeBooks(user).contains(book.book_id) ? 1 : 0);
        info.put("book_type", type(book));
        info.put("user_money", String.valueOf(user == null ? 0 : user.coins));
        info.put("all_word_count", String.valueOf(words));
        info.put("partner_id", "0");
        info.put("original_whole_price", String.valueOf(book.original_whole_price));
        info.put("whole_price", String.valueOf(book.whole_price));
        return info;
    }

    /** ChapterBuyData: the first chapter not bought from cindex, how many remain from it, and the packages. */
    private static Object buyCheck(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = book(p);
        int cindex = p.num("cindex", 0);
        int start = start(user, book, cindex);
        int remain = book.chapters.size() - start;
        Seed.Chapter chapter = book.chapters.get(Math.min(start, book.chapters.size() - 1));
        List<Object> packages = new ArrayList<>();
        for (int size : new int[]{10, 50, 100}) {
            if (size < remain) {
                packages.add(price(user, book, start, size));
            }
        }
        if (remain > 0) {
            packages.add(price(user, book, start, remain));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_money", String.valueOf(user.coins));
        data.put("chapter_name", chapter.chapter_name);
        data.put("chapter_id", String.valueOf(chapter.chapter_id));
        data.put("cindex", String.valueOf(cindex));
        data.put("can_buy_count", String.valueOf(remain));
        data.put("money_list", packages);
        return data;
    }

    private static Object priceSum(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = book(p);
        return price(user, book, start(user, book, p.num("cindex", 0)), p.num("chapter_count", 0));
    }

    /** buy_count chapters from chapter_id (the check's first chapter): the discounted price of those not bought yet. */
    private static Object buyChapters(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = book(p);
        int count = p.num("buy_count", 0);
        if (count <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择订阅章节数");
        }
        int start = Seed.indexOf(book, p.num("chapter_id", 0));
        List<Seed.Chapter> range = range(book, start, count);
        int cost = charge(user, book, unbought(user, book, range), (Integer) price(user, book, start, count).get("dis_m"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cost", cost);
        data.put("user_money", String.valueOf(user.coins));
        return data;
    }

    private static Object buyWholeBook(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = book(p);
        if (book.whole_price <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "本书不支持全本购买");
        }
        if (!wholeBooks(user).contains(book.book_id)) {
            charge(user, book, Collections.emptyList(), book.whole_price);
            wholeBooks(user).add(book.book_id);
            RecordRoutes.stamp(user, "wholebook", book.book_id);
        }
        return Collections.singletonMap("user_money", String.valueOf(user.coins));
    }
}
