/*
 * Static holder that turns a relative book path into a folder under the app's private files.
 */
package com.hw.sixread.reading;

import android.content.Context;

import java.io.File;

/**
 * Where the reader keeps its books: a folder named by the book path inside the app's files.
 */
public class ReadingConfig {
    private static String bookPath;
    private static File bookDir;

    public static void setBookPath(String path) {
        bookPath = path;
    }

    /**
     * setBookPath must run first, since the folder is built from bookPath. mkdirs also creates
     * missing parents and leaves an existing folder as it is.
     */
    public static void init(Context context) {
        bookDir = new File(context.getFilesDir(), bookPath);
        bookDir.mkdirs();
    }
}
