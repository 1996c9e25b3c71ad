// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The bookstore's recommend tab (banners and blocks) and the book search. */
final class BookstoreRoutes {
    /** The type_id of comics (a comic block, a comic book). */
    private static final int COMIC = 131;

    private BookstoreRoutes() {
    }

    static void register() {
        LocalServer.route("bookstore/recommend", BookstoreRoutes::recommend);
        LocalServer.route("book/search", BookstoreRoutes::search);
    }

    /** The seed's banners and one block per seed recommend, its books (comics for type 131) by the block's count. */
    private static Object recommend(Params p) {
        Seed seed = LocalServer.seed();
        List<Object> blocks = new ArrayList<>();
        for (Seed.Recommend recommend : seed.recommends) {
            List<Object> books = new ArrayList<>();
            for (Seed.Book book : LocalServer.ranked(recommend.type_id == COMIC ? seed.comics : seed.books, recommend.count)) {
                Map<String, Object> info = book(book);
                info.put("type_id", recommend.type_id == COMIC ? COMIC : book.category_id);
                Seed.Category category = seed.category(book.category_id);
                info.put("category_name", category == null ? null : category.name);
                books.add(info);
            }
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("ui_type", recommend.ui_type);
            block.put("type_id", recommend.type_id);
            block.put("type_name", recommend.type_name);
            block.put("booklist", books);
            blocks.add(block);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("banner", seed.banners);
        data.put("list", blocks);
        return Collections.singletonMap("data", data);
    }

    /** The novels whose name or author contains the keyword. */
    private static Object search(Params p) {
        String keyword = p.need("keyword");
        List<Object> found = new ArrayList<>();
        for (Seed.Book book : LocalServer.seed().books) {
            if (book.book_name.contains(keyword) || book.author_name.contains(keyword)) {
                found.add(book(book));
            }
        }
        return Collections.singletonMap("data", found);
    }

    private static Map<String, Object> book(Seed.Book book) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("book_id", book.book_id);
        info.put("book_name", book.book_name);
        info.put("author_name", book.author_name);
        info.put("description", book.description);
        info.put("cover_url", book.cover_url);
        return info;
    }
}
