// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The bookstore's rank, 书库 (category) and 特惠 (whole-book offer) tabs. */
final class CatalogRoutes {
    /** Books a rank strip shows on the rank tab. */
    private static final int STRIP_SIZE = 4;

    private CatalogRoutes() {
    }

    static void register() {
        LocalServer.route("client/rank_list", CatalogRoutes::rankList);
        LocalServer.route("client/rank_books", CatalogRoutes::rankBooks);
        LocalServer.route("client/category_books", CatalogRoutes::categoryBooks);
        LocalServer.route("client/whole_book_list", CatalogRoutes::wholeBooks);
    }

    /** Every seed rank with its top books by the rank's count. */
    private static Object rankList(Params p) {
        List<Object> ranks = new ArrayList<>();
        for (Seed.Rank rank : LocalServer.seed().ranks) {
            List<Object> books = new ArrayList<>();
            for (Seed.Book book : LocalServer.ranked(LocalServer.seed().books, rank.count)) {
                if (books.size() < STRIP_SIZE) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("book_id", String.valueOf(book.book_id));
                    info.put("book_name", book.book_name);
                    info.put("cover_url", book.cover_url);
                    books.add(info);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type_id", rank.type_id);
            info.put("type_name", rank.type_name);
            info.put("book_list", books);
            ranks.add(info);
        }
        return Collections.singletonMap("data", ranks);
    }

    /**
     * A page of one rank for a period (1 day, 2 week, 3 month), optionally of one category (channel). The server keeps
     * running totals only, so every period ranks by the rank's count as it stands.
     */
    private static Object rankBooks(Params p) {
        int rankId = p.num("rank_id", 0);
        int period = p.num("period", 0);
        if (period < 1 || period > 3) {
            throw new ApiError(ApiError.BAD_PARAM, "参数 period 不对");
        }
        for (Seed.Rank rank : LocalServer.seed().ranks) {
            if (rank.type_id == rankId) {
                return page(p, inCategory(LocalServer.ranked(LocalServer.seed().books, rank.count), p.num("channel", 0)));
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "没有这个排行榜");
    }

    /** A page of a category's books ("0" = every book), in seed order. */
    private static Object categoryBooks(Params p) {
        int channel = p.num("channel_id", 0);
        if (channel != 0 && LocalServer.seed().category(channel) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "没有这个分类");
        }
        return page(p, inCategory(LocalServer.seed().books, channel));
    }

    /** A page of the books with a whole-book offer, hottest (most bought, all_dy) or newest (create_date) first. */
    private static Object wholeBooks(Params p) {
        String sort = p.opt("sort", "all_dy");
        List<Seed.Book> offers = new ArrayList<>();
        for (Seed.Book book : "all_dy".equals(sort) ? LocalServer.ranked(LocalServer.seed().books, "buy") : LocalServer.seed().books) {
            if (book.whole_price > 0) {
                offers.add(book);
            }
        }
        if ("create_date".equals(sort)) {
            offers.sort(Comparator.comparing((Seed.Book b) -> b.create_date).reversed());
        } else if (!"all_dy".equals(sort)) {
            throw new ApiError(ApiError.BAD_PARAM, "参数 sort 不对");
        }
        return page(p, offers);
    }

    private static List<Seed.Book> inCategory(List<Seed.Book> books, int channel) {
        List<Seed.Book> found = new ArrayList<>();
        for (Seed.Book book : books) {
            if (channel == 0 || book.category_id == channel) {
                found.add(book);
            }
        }
        return found;
    }

    /** {"data": the books of page (from 1) of page_size (10 when missing)}. */
    private static Object page(Params p, List<Seed.Book> books) {
        int size = p.num("page_size", 10);
        int page = p.num("page", 1);
        if (page < 1 || size < 1) {
            throw new ApiError(ApiError.BAD_PARAM, "参数 page 不对");
        }
        List<Object> rows = new ArrayList<>();
        for (Seed.Book book : books.subList(Math.min((page - 1) * size, books.size()), Math.min(page * size, books.size()))) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("book_id", String.valueOf(book.book_id));
            info.put("book_name", book.book_name);
            info.put("author_name", book.author_name);
            info.put("description", book.description);
            info.put("cover_url", book.cover_url);
            if (book.whole_price > 0) {
                info.put("whole_price", String.valueOf(book.whole_price));
                info.put("original_whole_price", String.valueOf(book.original_whole_price));
            }
            rows.add(info);
        }
        return Collections.singletonMap("data", rows);
    }
}
