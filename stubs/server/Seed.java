// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The local server's seed data, read from /server/seed.json (stubs/server/seed.json). Read only: state lives in LocalServer and User. */
public class Seed {
    public List<Category> categories;
    public List<Book> books;
    public List<Book> comics;
    public List<Banner> banners;
    public List<Rank> ranks;
    public List<Recommend> recommends;
    /** Web pages served at page/&lt;name&gt;, as HTML. */
    public Map<String, String> pages;
    public List<Map<String, String>> pay_types;

    public static class Category {
        public int id;
        public String name;
    }

    public static class Book {
        public int book_id;
        public String book_name;
        public String author_name;
        public int category_id;
        public String description;
        public String cover_url;
        public String keyword;
        /** 0 = serialising, 1 = finished. */
        public int status;
        /** 1 = has paid chapters. */
        public int is_vip;
        /** Coins per paid chapter. */
        public int price;
        /** Whole-book offer in coins (0 = none) and its price before the offer. */
        public int whole_price;
        public int original_whole_price;
        /** Seconds of free reading (0 = none) and of nearly free (0 = none), counted from the server's start. */
        public int free_seconds;
        public int nearly_free_seconds;
        public String create_date;
        public String update_date;
        /** Starting counts for ranks: read, buy, reward, shelf. */
        public Map<String, Integer> counts;
        public List<Chapter> chapters;
    }

    public static class Chapter {
        public int chapter_id;
        public String chapter_name;
        /** 1 = paid. */
        public int is_vip;
        /** Paragraphs separated by "\n"; a comic's are its pictures' paths (pic/…). */
        public String content;
    }

    public static class Banner {
        public String title;
        public String img_url;
        /** "1" book (link = book id), "2" web (link = URL). */
        public String link_type;
        public String link;
    }

    public static class Rank {
        public int type_id;
        public String type_name;
        /** The count this rank sorts by (see LocalServer.count). */
        public String count;
    }

    /** A recommend tab block: its ui_type (layout), type_id (131 = comics) and the count its books are sorted by. */
    public static class Recommend {
        public int ui_type;
        public int type_id;
        public String type_name;
        public String count;
    }

    static Seed load() {
        try (Reader in = new InputStreamReader(Seed.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("server/seed.json", e);
        }
    }

    /** A book or comic by id; ApiError NOT_FOUND when none. */
    public Book book(int bookId) {
        for (List<Book> list : new List[]{books, comics}) {
            for (Book book : list) {
                if (book.book_id == bookId) {
                    return book;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "没有这本书");
    }

    public Category category(int id) {
        for (Category category : categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    /** The chapter's index (0-based) in its book; ApiError NOT_FOUND when none. */
    public static int indexOf(Book book, int chapterId) {
        for (int i = 0; i < book.chapters.size(); i++) {
            if (book.chapters.get(i).chapter_id == chapterId) {
                return i;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "没有这个章节");
    }
}
