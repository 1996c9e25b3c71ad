// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Each user's bookshelf: books with the last chapter read, added from the detail and the reader, deleted from the shelf tab. */
public final class ShelfRoutes {
    /** A shelf book: the last chapter read (0 = none yet) and when it was added or last read. */
    static final class Entry {
        int chapterId;
        long time;
    }

    private static long lastStamp;

    private ShelfRoutes() {
    }

    static void register() {
        LocalServer.route("client/bookshelf", ShelfRoutes::shelf);
        LocalServer.route("client/add_bookshelf", ShelfRoutes::add);
        LocalServer.route("client/delete_bookshelf", ShelfRoutes::delete);
    }

    static Map<Integer, Entry> entries(User user) {
        return user.part("shelf", LinkedHashMap::new);
    }

    /** Puts the book at the top of the user's shelf; a chapter id other than 0 becomes its last chapter read. */
    public static void put(User user, int bookId, int chapterId) {
        Seed.Book book = LocalServer.seed().book(bookId);
        if (chapterId != 0) {
            Seed.indexOf(book, chapterId);
        }
        Entry entry = entries(user).remove(bookId);
        if (entry == null) {
            entry = new Entry();
            LocalServer.bump(bookId, "shelf", 1);
        }
        if (chapterId != 0) {
            entry.chapterId = chapterId;
        }
        // whole seconds apart, so that the app's order by time is the shelf's order
        lastStamp = Math.max(System.currentTimeMillis() / 1000 * 1000, lastStamp + 1000);
        entry.time = lastStamp;
        entries(user).put(bookId, entry);
    }

    public static boolean has(User user, int bookId) {
        return entries(user).containsKey(bookId);
    }

    /** The last chapter read of a book on the user's shelf; 0 when none or not on the shelf. */
    public static int lastChapter(User user, int bookId) {
        Entry entry = entries(user).get(bookId);
        return entry == null ? 0 : entry.chapterId;
    }

    /** data = books not read yet, read_record.data = books with a chapter read; newest first. */
    private static Object shelf(Params p) {
        User user = LocalServer.optUser(p);
        List<Map<String, Object>> added = new ArrayList<>();
        List<Map<String, Object>> read = new ArrayList<>();
        if (user != null) {
            List<Map.Entry<Integer, Entry>> books = new ArrayList<>(entries(user).entrySet());
            Collections.reverse(books);
            for (Map.Entry<Integer, Entry> e : books) {
                (e.getValue().chapterId == 0 ? added : read).add(book(LocalServer.seed().book(e.getKey()), e.getValue()));
            }
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("data", added);
        content.put("read_record", Collections.singletonMap("data", read));
        return content;
    }

    private static Map<String, Object> book(Seed.Book book, Entry entry) {
        Seed.Chapter last = book.chapters.get(book.chapters.size() - 1);
        int cindex = entry.chapterId == 0 ? 0 : Seed.indexOf(book, entry.chapterId) + 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("book_id", book.book_id);
        m.put("book_name", book.book_name);
        m.put("author_name", book.author_name);
        m.put("cover_url", book.cover_url);
        m.put("last_update_chapter_id", last.chapter_id);
        m.put("last_update_chapter_name", last.chapter_name);
        m.put("last_update_chapter_date", book.update_date + "T00:00:00Z");
        m.put("last_read_chapter_id", entry.chapterId == 0 ? -1 : entry.chapterId);
        m.put("last_read_chapter_name", cindex == 0 ? "" : book.chapters.get(cindex - 1).chapter_name);
        m.put("last_read_time", iso(entry.time));
        m.put("start_word", 0);
        m.put("cindex", cindex);
        m.put("all_chapter", book.chapters.size());
        m.put("surplus", book.chapters.size() - cindex);
        m.put("is_recommend", "0");
        m.put("month_vip", "0");
        m.put("is_finish", String.valueOf(book.status));
        m.put("book_status", LocalServer.seed().comics.contains(book) ? "10" : "0");
        return m;
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Object add(Params p) {
        User user = LocalServer.requireUser(p);
        int bookId = p.num("book_id", 0);
        put(user, bookId, p.num("chapter_id", 0));
        return Collections.singletonMap("book_id", bookId);
    }

    /** book_ids "1001,1002": takes them off the user's shelf. */
    private static Object delete(Params p) {
        User user = LocalServer.requireUser(p);
        List<Integer> deleted = new ArrayList<>();
        for (String id : p.opt("book_ids", "").split(",")) {
            if (!id.trim().isEmpty() && entries(user).remove(Integer.valueOf(id.trim())) != null) {
                deleted.add(Integer.valueOf(id.trim()));
            }
        }
        return Collections.singletonMap("book_ids", deleted);
    }
}
