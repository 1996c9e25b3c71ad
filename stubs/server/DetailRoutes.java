// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The book detail: the book with its fans and similar books, its chapter directory and its rewards. */
final class DetailRoutes {
    /** Fans the detail shows; the reward list has them all. */
    private static final int TOP_FANS = 3;
    private static final int SIMILAR = 3;

    private DetailRoutes() {
    }

    static void register() {
        LocalServer.route("client/book_detail", DetailRoutes::detail);
        LocalServer.route("client/chapter_directory", DetailRoutes::directory);
        LocalServer.route("client/reward_list", DetailRoutes::rewardList);
    }

    private static Object detail(Params p) {
        User user = LocalServer.optUser(p);
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        Seed.Chapter first = book.chapters.get(0);
        Seed.Chapter last = book.chapters.get(book.chapters.size() - 1);
        int words = 0;
        for (Seed.Chapter chapter : book.chapters) {
            words += chapter.content.length();
        }
        Seed.Category category = LocalServer.seed().category(book.category_id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("book_id", book.book_id);
        info.put("book_name", book.book_name);
        info.put("author_name", book.author_name);
        info.put("category_name", category == null ? "" : category.name);
        info.put("description", book.description);
        info.put("cover_url", book.cover_url);
        info.put("keyword", book.keyword);
        info.put("status", book.status);
        info.put("is_vip", book.is_vip);
        info.put("word_count", words);
        info.put("read_num", String.valueOf(LocalServer.count(book.book_id, "read")));
        info.put("is_free", secondsLeft(book.free_seconds));
        info.put("nearing_free", secondsLeft(book.nearly_free_seconds));
        info.put("is_collection", user != null && ShelfRoutes.has(user, book.book_id) ? 1 : 0);
        info.put("chapter_count", book.chapters.size());
        info.put("first_chapter_id", first.chapter_id);
        info.put("first_chapter_name", first.chapter_name);
        info.put("last_update_chapter_id", last.chapter_id);
        info.put("last_update_chapter_name", last.chapter_name);
        List<Object> similar = new ArrayList<>();
        for (Seed.Book other : LocalServer.seed().books) {
            if (other.category_id == book.category_id && other.book_id != book.book_id && similar.size() < SIMILAR) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("book_id", String.valueOf(other.book_id));
                row.put("book_name", other.book_name);
                row.put("author_name", other.author_name);
                row.put("description", other.description);
                row.put("cover_url", other.cover_url);
                similar.add(row);
            }
        }
        List<Map<String, String>> fans = fans(book.book_id);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("data", info);
        content.put("bookfans", new ArrayList<>(fans.subList(0, Math.min(TOP_FANS, fans.size()))));
        content.put("comment", new ArrayList<>());
        content.put("similar_books", similar);
        return content;
    }

    /** A page of the book's chapters, sort "1" first to last, "0" last to first. */
    private static Object directory(Params p) {
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        String sort = p.opt("sort", "1");
        if (!"1".equals(sort) && !"0".equals(sort)) {
            throw new ApiError(ApiError.BAD_PARAM, "参数 sort 不对");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < book.chapters.size(); i++) {
            Seed.Chapter chapter = book.chapters.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("book_id", book.book_id);
            row.put("chapter_id", chapter.chapter_id);
            row.put("chapter_name", chapter.chapter_name);
            row.put("is_vip", chapter.is_vip);
            row.put("sortid", i + 1);
            rows.add(row);
        }
        if ("0".equals(sort)) {
            Collections.reverse(rows);
        }
        return page(p, rows);
    }

    /** A page of the book's fans, most coins first. */
    private static Object rewardList(Params p) {
        return page(p, fans(LocalServer.seed().book(p.num("book_id", 0)).book_id));
    }

    /** Every user who rewarded the book (ReaderRoutes keeps user part "rewards": book id → coins), most first. */
    private static List<Map<String, String>> fans(int bookId) {
        List<User> givers = new ArrayList<>();
        for (User user : LocalServer.users().values()) {
            Map<Integer, Integer> rewards = user.part("rewards", LinkedHashMap::new);
            if (rewards.containsKey(bookId)) {
                givers.add(user);
            }
        }
        givers.sort((a, b) -> Integer.compare(total(b, bookId), total(a, bookId)));
        List<Map<String, String>> rows = new ArrayList<>();
        for (User user : givers) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("user_name", user.name);
            row.put("user_image", "default");
            row.put("amount", String.valueOf(total(user, bookId)));
            rows.add(row);
        }
        return rows;
    }

    private static int total(User user, int bookId) {
        Map<Integer, Integer> rewards = user.part("rewards", LinkedHashMap::new);
        return rewards.get(bookId);
    }

    /** Seconds left of a free span counted from the server's start, "false" when none or over. */
    private static String secondsLeft(int seconds) {
        long left = seconds - LocalServer.uptime() / 1000;
        return seconds > 0 && left > 0 ? String.valueOf(left) : "false";
    }

    /** {"data": page (from 1) of page_size (10 when missing)}. */
    private static Object page(Params p, List<?> rows) {
        int size = p.num("page_size", 10);
        int page = p.num("page", 1);
        if (page < 1 || size < 1) {
            throw new ApiError(ApiError.BAD_PARAM, "参数 page 不对");
        }
        return Collections.singletonMap("data",
                new ArrayList<>(rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))));
    }
}
