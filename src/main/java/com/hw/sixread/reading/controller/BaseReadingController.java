/*
 * Base of a reading session's controller. Subclasses create bookReader and implement start and
 * save. This class attaches the reader to the activity's page container, removes it on recycle,
 * and forwards redraw, theme and bookmark requests to it. Every forward checks bookReader first,
 * so after recycle they do nothing until a new reader is set. Bookmarks are loaded from
 * BookMarkDao into bookMark.markItems, and new ones are inserted there and kept in memory.
 */
package com.hw.sixread.reading.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hw.sixread.reading.data.entity.BookMark;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.BookMarkDao;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.screen.BookReader;

/**
 * Owns the reading view (BookReader) of one reading session inside BookReadActivity, the book's
 * bookmarks and the count of words read.
 */
public abstract class BaseReadingController {
    protected Activity activity;
    protected BookReadActivity bookReadActivity;
    protected ReadInfo readInfo;
    protected BookReader bookReader;
    /**
     * Created once per controller; initBookMark replaces its markItems, and addBookMark(ReadInfo)
     * adds to them.
     */
    private BookMark bookMark = new BookMark();
    /**
     * The count of words read, reset to 0 by clearPageCache and therefore by recycle.
     */
    private int readWordsum;

    public BaseReadingController(Activity activity, BookReadActivity bookReadActivity, ReadInfo readInfo) {
        this.activity = activity;
        this.bookReadActivity = bookReadActivity;
        this.readInfo = readInfo;
    }

    public abstract void start(ReadInfo readInfo);

    public abstract void save();

    /**
     * Takes the reading view off the screen.
     */
    public void recycle() {
        // Removes the view only if it is attached, so recycle may safely run twice.
        if (bookReader != null && bookReader.getParent() != null) {
            ((ViewGroup) bookReader.getParent()).removeView(bookReader);
        }
        clearPageCache();
        // After this, refreshReader and the forwarding methods return at once until a subclass
        // sets a new reader.
        bookReader = null;
    }

    /**
     * Puts the reading view under the page indicator and the menu of the activity whose
     * controller this is, and redraws it.
     */
    protected void refreshReader() {
        // Only the controller the activity currently uses may attach its view, so a replaced
        // controller cannot put its reader back on screen.
        if (bookReadActivity == null || bookReader == null || bookReadActivity.getPageController() != this) {
            return;
        }
        // Adding a view that already has a parent throws IllegalStateException, so the reader is
        // attached only once.
        if (bookReader.getParent() == null) {
            bookReadActivity.getPageContainer().addView(bookReader, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        bookReader.postInvalidate();
    }

    /**
     * A new chapter is on its way: the page indicator waits for its first page.
     */
    protected void resetPageState() {
        if (bookReadActivity != null) {
            bookReadActivity.updatePageIndicator(null);
        }
    }

    protected void clearPageCache() {
        readWordsum = 0;
    }

    public Context getContext() {
        return activity;
    }

    public BookReadActivity getReadActivity() {
        return bookReadActivity;
    }

    public BookReader getReadingView() {
        return bookReader;
    }

    public void initBookMark(ReadInfo readInfo) {
        // Replaces markItems with the stored marks for this book's id. Call it before
        // addBookMark(ReadInfo), which adds to that collection.
        bookMark.markItems = new BookMarkDao(activity).getReadInfoList(readInfo.getBook_id());
    }

    public BookMark getBookMark() {
        return bookMark;
    }

    public void addBookMark() {
        if (bookReader != null) {
            bookReader.addBookMark();
        }
    }

    public void addBookMark(ReadInfo mark) {
        // Fills a missing book name from the session's book.
        if (mark.getBook_name() == null && readInfo != null) {
            mark.setBook_name(readInfo.getBook_name());
        }
        long id = new BookMarkDao(activity).insertReadInfo(mark);
        // Only a positive id is kept, keyed by the id cast to int.
        if (id > 0) {
            bookMark.markItems.put((int) id, mark);
        }
    }

    public void postInvalidate() {
        if (bookReader != null) {
            bookReader.postInvalidate();
        }
    }

    public void onReadingBackgroupChangedNotify(ReadTheme theme) {
        if (bookReader != null) {
            bookReader.onThemeChanged(activity, theme);
        }
    }

    public void addReadWordsum(int words, boolean add) {
        // add true sums and false replaces: from 300, (200, true) gives 500, and then (120, false)
        // gives 120.
        readWordsum = add ? readWordsum + words : words;
    }

    /**
     * A turned page closes the menu.
     */
    public void onPageScrollComplete() {
        if (bookReadActivity != null && bookReadActivity.isMenuShowing()) {
            bookReadActivity.hideReadMenu();
        }
    }
}
