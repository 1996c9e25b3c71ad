/*
 * Keeps chapter text on internal storage as one Gson JSON file per chapter, in a folder per book
 * under files/chapters. cacheChapter writes, getChapter reads back by book and chapter id, and
 * clearCache empties a book's folder. All three find the folder through bookDir. Two helpers for
 * the reader's window follow: screen orientation and brightness.
 */
package com.hw.sixread.chapterdownload.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hw.sixread.chapterdownload.data.ChapterInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * The chapter text cache (one JSON file per chapter under files/chapters/book_id/) and the
 * reader's window settings.
 */
public class ChapterCacheHelper {

    /**
     * For book 42 this is <filesDir>/chapters/42; writing, reading and clearing all use this path,
     * so they always agree.
     */
    private static File bookDir(Context context, int bookId) {
        return new File(new File(context.getFilesDir(), "chapters"), String.valueOf(bookId));
    }

    public static void cacheChapter(Context context, ChapterInfo chapter) throws IOException {
        File dir = bookDir(context, chapter.getBook_id());
        // An existing directory is used as is. mkdirs creates missing parents; if it fails and the
        // directory still isn't there, writing stops with an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The file is named <chapter_id>.json. FileOutputStream truncates it, so caching a chapter
        // again replaces the earlier copy.
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, chapter.getChapter_id() + ".json")), "UTF-8");
        try {
            new Gson().toJson(chapter, writer);
        } finally {
            // Closed in finally so the file handle is released even if Gson throws midway.
            writer.close();
        }
    }

    /**
     * The cached chapter with the key's book and chapter id, or null when it is not cached.
     */
    public static ChapterInfo getChapter(Context context, ChapterInfo key) throws IOException {
        // Only the key's book id and chapter id are read, so a key with just those two fields set
        // is enough.
        File file = new File(bookDir(context, key.getBook_id()), key.getChapter_id() + ".json");
        if (!file.isFile()) {
            return null;
        }
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return new Gson().fromJson(reader, ChapterInfo.class);
        } finally {
            reader.close();
        }
    }

    public static void clearCache(Context context, int bookId) {
        // listFiles returns null when the book folder does not exist, which makes this a no-op.
        // Only the files go; the folder itself stays.
        File[] files = bookDir(context, bookId).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 1 = landscape, anything else portrait.
     */
    public static void setOrientation(Context context, int orientation) {
        ((Activity) context).setRequestedOrientation(orientation == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Brightness 0..100; a negative value gives it back to the system.
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..100 to the window's 0..1 scale: 50 gives 0.5, 150 is capped at 1, and 0 is
        // raised to 0.01, so the lowest setting is never fully dark.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(0.01f, Math.min(1f, brightness / 100f));
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
