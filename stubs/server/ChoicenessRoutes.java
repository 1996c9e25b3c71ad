// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The choiceness tab's featured feed: the novels most read first, paged from page 0. */
final class ChoicenessRoutes {
    private ChoicenessRoutes() {
    }

    static void register() {
        LocalServer.route("client/choiceness", ChoicenessRoutes::list);
    }

    private static Object list(Params p) {
        p.need("app_param");
        int page = p.num("page", 0);
        int size = p.num("page_size", 10);
        if (page < 0 || size <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "页码错误");
        }
        List<Seed.Book> books = LocalServer.ranked(LocalServer.seed().books, "read");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Seed.Book book : books.subList(Math.min(page * size, books.size()), Math.min((page + 1) * size, books.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("book_id", String.valueOf(book.book_id));
            m.put("book_name_1", book.book_name);
            m.put("cover_url_1", book.cover_url);
            m.put("cover_url", book.cover_url);
            m.put("all_click", String.valueOf(LocalServer.count(book.book_id, "read")));
            data.add(m);
        }
        return Collections.singletonMap("data", data);
    }
}
