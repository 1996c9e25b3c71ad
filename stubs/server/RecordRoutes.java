// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's pay records, newest first, 10 a page (page_now from 1), computed from BuyRoutes' purchases and ReaderRoutes'
 * rewards: chapter buys per book (subscribe records), whole-book buys, rewards per book (give records);
 * and one book's give / order detail.
 */
final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register() {
        LocalServer.route("ClientV5/my_buys", p -> chapterBuys(p, false));
        LocalServer.route("ClientV5/subscribe_records", p -> chapterBuys(p, false));
        LocalServer.route("ClientV5/cartoon_subscribe_records", p -> chapterBuys(p, true));
        LocalServer.route("ClientV5/wholebook_records", RecordRoutes::wholeBooks);
        LocalServer.route("ClientV5/give_records", p -> gives(p, false));
        LocalServer.route("ClientV5/cartoon_give_records", p -> gives(p, true));
        LocalServer.route("client/give_list", RecordRoutes::giveList);
        LocalServer.route("client/order_list", RecordRoutes::orderList);
    }

    /** Notes now as the time of the user's latest record of this kind ("bought", "wholebook", "rewards") for the book. */
    static void stamp(User user, String kind, int bookId) {
        Map<String, Long> times = user.part("record_times", HashMap::new);
        times.put(kind + bookId, System.currentTimeMillis());
    }

    private static Object chapterBuys(Params p, boolean comics) {
        User user = LocalServer.requireUser(p);
        Map<Integer, Set<Integer>> bought = user.part("bought", HashMap::new);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : bought.entrySet()) {
            if (!e.getValue().isEmpty()) {
                list.add(record(user, "bought", e.getKey(), comics));
            }
        }
        return page(p, list);
    }

    private static Object wholeBooks(Params p) {
        User user = LocalServer.requireUser(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int bookId : user.part("wholebook", HashSet<Integer>::new)) {
            Map<String, Object> record = record(user, "wholebook", bookId, false);
            if (record != null) {
                record.put("price", String.valueOf(LocalServer.seed().book(bookId).whole_price));
            }
            list.add(record);
        }
        return page(p, list);
    }

    private static Object gives(Params p, boolean comics) {
        User user = LocalServer.requireUser(p);
        Map<Integer, Integer> rewards = user.part("rewards", LinkedHashMap::new);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : rewards.entrySet()) {
            Map<String, Object> record = record(user, "rewards", e.getKey(), comics);
            if (record != null) {
                record.put("amount", String.valueOf(e.getValue()));
            }
            list.add(record);
        }
        return page(p, list);
    }

    /** A book's give detail (type "1" novel, "2" comic): the coins the user gave it in all. */
    private static Object giveList(Params p) {
        User user = LocalServer.requireUser(p);
        int bookId = p.num("book_id", 0);
        Integer amount = user.<Map<Integer, Integer>>part("rewards", LinkedHashMap::new).get(bookId);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> record = record(user, "rewards", bookId, "2".equals(p.opt("type", "1")));
        if (amount != null && record != null) {
            record.put("amount", String.valueOf(amount));
            list.add(record);
        }
        return pageOf(p.num("page", 1), list);
    }

    /** A book's order detail: each chapter the user bought, at the book's chapter price. */
    private static Object orderList(Params p) {
        User user = LocalServer.requireUser(p);
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        Set<Integer> bought = user.<Map<Integer, Set<Integer>>>part("bought", HashMap::new).getOrDefault(book.book_id,
                Collections.emptySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Chapter chapter : book.chapters) {
            if (bought.contains(chapter.chapter_id)) {
                Map<String, Object> row = record(user, "bought", book.book_id, LocalServer.seed().comics.contains(book));
                row.put("chapter_name", chapter.chapter_name);
                row.put("price", String.valueOf(book.price));
                list.add(row);
            }
        }
        return pageOf(p.num("page", 1), list);
    }

    /** The book's record fields; null when the book is not of the asked kind (novel or comic). */
    private static Map<String, Object> record(User user, String kind, int bookId, boolean comics) {
        Seed.Book book = LocalServer.seed().book(bookId);
        if (LocalServer.seed().comics.contains(book) != comics) {
            return null;
        }
        Long time = user.<Map<String, Long>>part("record_times", HashMap::new).get(kind + bookId);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("book_id", String.valueOf(bookId));
        record.put("book_name", book.book_name);
        record.put("author_name", book.author_name);
        record.put("cover_url", book.cover_url);
        record.put("time", time == null ? 0L : time);
        record.put("submit_time", time == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        return record;
    }

    private static Object page(Params p, List<Map<String, Object>> list) {
        list.removeIf(r -> r == null);
        list.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        return pageOf(p.num("page_now", 1), list);
    }

    private static Object pageOf(int page, List<Map<String, Object>> list) {
        list.forEach(r -> r.remove("time"));
        int from = Math.min(Math.max(page - 1, 0) * 10, list.size());
        return Collections.singletonMap("data", list.subList(from, Math.min(from + 10, list.size())));
    }
}
