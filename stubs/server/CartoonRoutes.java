// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Comics: the area (hot by shelf count, rank by read count), all comics hot first a page at a time, a comic's paged catalogue and one chapter. */
final class CartoonRoutes {
    private static final int PAGE_SIZE = 10;

    private CartoonRoutes() {
    }

    static void register() {
        LocalServer.route("cartoon/area", CartoonRoutes::area);
        LocalServer.route("cartoon/list", CartoonRoutes::list);
        LocalServer.route("cartoon/catalogs", CartoonRoutes::catalogs);
        LocalServer.route("cartoon/chapter", CartoonRoutes::chapter);
    }

    private static Object area(Params p) {
        List<Seed.Book> comics = LocalServer.seed().comics;
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("data", cartoons(LocalServer.ranked(comics, "shelf")));
        area.put("rank", cartoons(LocalServer.ranked(comics, "read")));
        return area;
    }

    /** page from 1, 10 a page. */
    private static Object list(Params p) {
        List<Object> comics = cartoons(LocalServer.ranked(LocalServer.seed().comics, "shelf"));
        int from = Math.min(Math.max(0, (p.num("page", 1) - 1) * PAGE_SIZE), comics.size());
        return Collections.singletonMap("data", comics.subList(from, Math.min(from + PAGE_SIZE, comics.size())));
    }

    /** order "1" gives the last chapter first; page from 1. */
    private static Object catalogs(Params p) {
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        List<Seed.Chapter> chapters = new ArrayList<>(book.chapters);
        if ("1".equals(p.opt("order", "0"))) {
            Collections.reverse(chapters);
        }
        int from = Math.max(0, (p.num("page", 1) - 1) * PAGE_SIZE);
        List<Object> page = new ArrayList<>();
        for (Seed.Chapter chapter : chapters.subList(Math.min(from, chapters.size()), Math.min(from + PAGE_SIZE, chapters.size()))) {
            page.add(chapter(chapter, false));
        }
        Map<String, Object> catalogs = new LinkedHashMap<>();
        catalogs.put("bookinfo", cartoon(book));
        catalogs.put("chapter_list", page);
        return catalogs;
    }

    /** chapter_id "0" is the first chapter; each read counts for the rank. With its comic's name and cover. */
    private static Object chapter(Params p) {
        Seed.Book book = LocalServer.seed().book(p.num("book_id", 0));
        int chapterId = p.num("chapter_id", 0);
        Seed.Chapter chapter = book.chapters.get(chapterId == 0 ? 0 : Seed.indexOf(book, chapterId));
        LocalServer.bump(book.book_id, "read", 1);
        Map<String, Object> info = chapter(chapter, true);
        info.put("book_name", book.book_name);
        info.put("cover_url", book.cover_url);
        return info;
    }

    private static List<Object> cartoons(List<Seed.Book> books) {
        List<Object> list = new ArrayList<>();
        for (Seed.Book book : books) {
            list.add(cartoon(book));
        }
        return list;
    }

    private static Map<String, Object> cartoon(Seed.Book book) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("book_id", String.valueOf(book.book_id));
        info.put("book_name", book.book_name);
        info.put("author_name", book.author_name);
        info.put("cover_url", book.cover_url);
        info.put("description", book.description);
        info.put("chapter_count", String.valueOf(book.chapters.size()));
        info.put("all_click", String.valueOf(LocalServer.count(book.book_id, "read")));
        info.put("keyword", book.keyword == null ? null : Arrays.asList(book.keyword.split(",")));
        return info;
    }

    private static Map<String, Object> chapter(Seed.Chapter chapter, boolean content) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("chapter_id", String.valueOf(chapter.chapter_id));
        info.put("chapter_name", chapter.chapter_name);
        if (content) {
            // the pictures' addresses on this server (seed paths under pic/)
            List<String> pictures = new ArrayList<>();
            for (String path : chapter.content.split("\n")) {
                pictures.add(LocalServer.BASE_URL + path);
            }
            info.put("content", pictures);
        }
        return info;
    }
}
