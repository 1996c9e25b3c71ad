// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The reader: chapter list, chapter content (paid text only when bought), reading progress, auto-buy, rewards. */
final class ReaderRoutes {
    private ReaderRoutes() {
    }

    static void register() {
        LocalServer.route("client/chapterlist", ReaderRoutes::chapterList);
        LocalServer.route("client/chapterinfo", ReaderRoutes::chapterInfo);
        LocalServer.route("newclientV4/update_bookshelf", ReaderRoutes::updateBookshelf);
        LocalServer.route("read_task", ReaderRoutes::readTask);
        LocalServer.route("newclient/get_book_autobuy", ReaderRoutes::getAutoBuy);
        LocalServer.route("newclient/is_autobuy", ReaderRoutes::setAutoBuy);
        LocalServer.route("client/do_reward", ReaderRoutes::reward);
        LocalServer.route("NewclientVC/do_reward", ReaderRoutes::reward);
    }

    /** The chapters from sortid on (sortid = 1-based position; 0 = all), without texts. */
    private static Object chapterList(Params p) {
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        int from = p.num("sortid", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = Math.max(0, from - 1); i < book.chapters.size(); i++) {
            Seed.Chapter c = book.chapters.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chapter_id", c.chapter_id);
            m.put("book_id", book.book_id);
            m.put("chapter_name", c.chapter_name);
            m.put("is_vip", c.is_vip);
            m.put("sortid", i + 1);
            m.put("word_count", c.content.length());
            m.put("price", c.is_vip == 1 ? book.price : 0);
            list.add(m);
        }
        return Collections.singletonMap("data", list);
    }

    /**
     * One chapter (chapter_id 0 = the first). is_buy asks: 0 read, 1 buy and keep buying this book automatically,
     * 2 buy once. Answer is_buy: 0 readable (text sent), 1 must be bought, 2 too few coins (no text either way).
     */
    private static Object chapterInfo(Params p) {
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        int chapterId = p.num("chapter_id", 0);
        int index = chapterId <= 0 ? 0 : Seed.indexOf(book, chapterId);
        Seed.Chapter c = book.chapters.get(index);
        User user = LocalServer.optUser(p);
        int ask = p.num("is_buy", 0);
        int state = readable(user, book, c) ? 0 : 1;
        if (state == 1 && user != null) {
            if (ask == 1 || ask == 2) {
                autoBuy(user).put(book.book_id, ask == 1);
            }
            if (ask == 1 || ask == 2 || autoBuy(user).getOrDefault(book.book_id, false)) {
                try {
                    BuyRoutes.buy(user, book, Collections.singletonList(c));
                    state = 0;
                } catch (ApiError e) {
                    if (e.code != ApiError.LOW_BALANCE) {
                        throw e;
                    }
                    state = 2;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chapter_id", c.chapter_id);
        m.put("book_id", book.book_id);
        m.put("book_name", book.book_name);
        m.put("author_name", book.author_name);
        m.put("book_cover", book.cover_url);
        m.put("chapter_name", c.chapter_name);
        m.put("chapter_content", state == 0 ? c.content : "本章为付费章节，订阅后即可阅读");
        m.put("is_buy", state);
        m.put("is_vip", c.is_vip);
        m.put("price", book.price);
        m.put("whole_price", book.whole_price);
        m.put("original_whole_price", book.original_whole_price);
        m.put("user_money", user == null ? 0 : user.coins);
        m.put("word_count", c.content.length());
        m.put("sortid", index + 1);
        m.put("prev_chapter_id", index > 0 ? book.chapters.get(index - 1).chapter_id : 0);
        m.put("next_chapter_id", index + 1 < book.chapters.size() ? book.chapters.get(index + 1).chapter_id : 0);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("data", Collections.singletonList(m));
        content.put("can_buy_allbook", book.whole_price > 0);
        return content;
    }

    private static boolean readable(User user, Seed.Book book, Seed.Chapter c) {
        if (c.is_vip == 0 || book.free_seconds > LocalServer.uptime() / 1000) {
            return true;
        }
        return user != null && BuyRoutes.bought(user, book, c);
    }

    private static Map<Integer, Boolean> autoBuy(User user) {
        return user.part("autobuy", HashMap::new);
    }

    /** The reader's progress: the book goes to the top of the user's shelf with its last read chapter. */
    private static Object updateBookshelf(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        int chapterId = p.num("chapter_id", 0);
        Seed.indexOf(book, chapterId);
        ShelfRoutes.put(user, book.book_id, chapterId);
        return new LinkedHashMap<String, Object>();
    }

    /** The reading task: how many books the user has read. */
    private static Object readTask(Params p) {
        User user = LocalServer.requireUser(p);
        int read = 0;
        for (ShelfRoutes.Entry entry : ShelfRoutes.entries(user).values()) {
            read += entry.chapterId > 0 ? 1 : 0;
        }
        return Collections.singletonMap("read_count", read);
    }

    /** buy_flag "0" = auto-buy on, "1" = off (the default). */
    private static Object getAutoBuy(Params p) {
        User user = LocalServer.requireUser(p);
        boolean on = autoBuy(user).getOrDefault(p.num("book_id", 0), false);
        return Collections.singletonMap("buy_flag", on ? "0" : "1");
    }

    private static Object setAutoBuy(Params p) {
        User user = LocalServer.requireUser(p);
        int bookId = LocalServer.seed().book(p.num("book_id", 0)).book_id;
        autoBuy(user).put(bookId, "0".equals(p.need("buy_flag")));
        return new LinkedHashMap<String, Object>();
    }

    /** Moves money coins from the user to the book's rewards; 602 when the user has too few. */
    private static Object reward(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        int money = p.num("money", 0);
        if (money <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择打赏金额");
        }
        if (user.coins < money) {
            throw new ApiError(ApiError.LOW_BALANCE, "余额不足");
        }
        user.coins -= money;
        Map<Integer, Integer> rewards = user.part("rewards", LinkedHashMap::new);
        rewards.merge(book.book_id, money, Integer::sum);
        RecordRoutes.stamp(user, "rewards", book.book_id);
        LocalServer.bump(book.book_id, "reward", money);
        return Collections.singletonMap("money", user.coins);
    }
}
