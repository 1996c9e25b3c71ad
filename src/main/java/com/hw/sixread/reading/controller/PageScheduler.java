/*
 * Keeps up to three laid-out chapter blocks in a list in reading order and serves their pages to
 * the page views. addBlock inserts a block at either end and, past the limit, evicts and releases
 * the block at the far end. startFrom and savePosition set the current paragraph and content
 * index, and currentPage turns these into a page through the block's findPage. nextOf and
 * previousOf step within a block, then cross into the nearest neighbouring block that has pages.
 * checkNextBlock runs after startFrom (posted to the main looper) and after each scroll, and asks
 * the callback for the chapter after the last block.
 */
package com.hw.sixread.reading.controller;

import android.os.Handler;
import android.os.Looper;

import com.hw.sixread.reading.view.ParagraphContent;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.paragraph.Paragraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the laid-out chapter blocks in reading order and hands their pages to the page views:
 * next and previous pages run on across blocks, and settling on the last page of the last block
 * asks the callback for the next block.
 */
public class PageScheduler {
    /**
     * For example, with blocks [A, B, C], adding D at the end gives [A, B, C, D] and then drops A
     * with its pages; adding D at the front drops C instead.
     */
    private static final int MAX_BLOCKS = 3;
    /**
     * Index 0 is the earliest chapter held, and all page stepping indexes into this list, so its
     * order must match reading order.
     */
    private final List<ParagraphContent> blocks = new ArrayList<ParagraphContent>();
    private ControllerCallback callback;
    private Paragraph currentParagraph;
    private int currentTextIndex;
    /**
     * 0 until the first block is added or reading starts, 1 afterwards; isReady needs 1 and at
     * least one block.
     */
    private int state = 0;
    /**
     * The last block already asked about, so settling on its last page again does not repeat
     * requestNextBlock.
     */
    private ParagraphContent requestedBlock;
    /**
     * Bound to the main looper, so the check posted by startFrom runs on the UI thread after the
     * current message finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setCallback(ControllerCallback callback) {
        this.callback = callback;
    }

    public int getBlockCount() {
        return blocks.size();
    }

    public ParagraphContent getBlock(int index) {
        return blocks.get(index);
    }

    /**
     * Refuses a chapter already held. At most MAX_BLOCKS are kept: the block farthest from the
     * added end is dropped.
     */
    public boolean addBlock(ParagraphContent block, boolean atEnd) {
        // A block matches an held one if it is the same object, or if both have segments with the
        // same chapter id; a block without a segment is matched only by identity.
        for (ParagraphContent b : blocks) {
            if (b == block || (b.segment != null && block.segment != null
                    && b.segment.getChapterId() == block.segment.getChapterId()))
                return false;
        }
        // Only when other blocks were already held does the callback also get onPageLayoutDone, so
        // the very first block gets just onBlockAttached.
        boolean attached = !blocks.isEmpty();
        blocks.add(atEnd ? blocks.size() : 0, block);
        if (blocks.size() > MAX_BLOCKS) {
            // The removed block's pages are released, so pages handed out from it must not be
            // drawn afterwards.
            ParagraphContent dropped = blocks.remove(atEnd ? 0 : blocks.size() - 1);
            for (int i = 0; i < dropped.getPageCount(); i++)
                dropped.getPage(i).releasePage();
        }
        if (state == 0)
            state = 1;
        if (callback != null) {
            callback.onBlockAttached(block);
            if (attached)
                callback.onPageLayoutDone();
        }
        return true;
    }

    /**
     * Starts reading at a content position of the paragraph's block.
     */
    public void startFrom(Paragraph paragraph, int textIndex) {
        state = 2;
        currentParagraph = paragraph;
        // A content position that findPage compares with each page's text index, not a position in
        // the paragraph's own text.
        currentTextIndex = textIndex;
        state = 1;
        if (callback != null)
            callback.onPageLoaded();
        // posted, so a controller still handing this block over finishes first
        handler.post(new Runnable() {
            @Override
            public void run() {
                // currentPage is worked out when the post runs, so a block attached in the
                // meantime is already counted.
                checkNextBlock(currentPage());
            }
        });
    }

    /**
     * Keeps a line position (its start in the paragraph text) as the current one, without a callback.
     */
    public void savePosition(Paragraph paragraph, int lineStart) {
        currentParagraph = paragraph;
        // Turns a line start within the paragraph text into a content position: with content start
        // 100, text start 5 and line start 25 the index is 100 + 25 - 5 = 120; a negative content
        // start gives 0.
        currentTextIndex = paragraph.getContentStart() < 0 ? 0
                : paragraph.getContentStart() + lineStart - paragraph.getTextStart();
    }

    public void resumePage(HtmlPage page) {
        page.resumePage();
    }

    public boolean hasContent() {
        return !blocks.isEmpty();
    }

    public void redraw() {
        for (ParagraphContent block : blocks) {
            for (int i = 0; i < block.getPageCount(); i++)
                block.getPage(i).redrawPage();
        }
        if (callback != null)
            callback.postInvalidate();
    }

    public Paragraph getCurrentParagraph() {
        return currentParagraph;
    }

    public int getCurrentTextIndex() {
        return currentTextIndex;
    }

    /**
     * The views keep the settled page as the current position (savePosition).
     */
    public void onPageScrolled() {
        // Runs after each settled scroll, so reaching the last page of the last block asks for the
        // next chapter.
        checkNextBlock(currentPage());
    }

    public int getState() {
        return state;
    }

    public void markBookmark(HtmlPage page) {
        page.showBookmark();
        if (callback != null)
            callback.postInvalidate();
    }

    public void refreshPage(HtmlPage page) {
        if (page != null)
            page.redrawPage();
        if (callback != null)
            callback.postInvalidate();
    }

    public boolean isReady() {
        return state == 1 && !blocks.isEmpty();
    }

    /**
     * 3: the page views draw the pages' bitmaps.
     */
    public int getPageMode() {
        return 3;
    }

    public boolean hasNextPage(HtmlPage page) {
        // A null page means the current page, so this is true for null whenever a current page
        // exists.
        return nextOf(page) != null;
    }

    /**
     * The page after the given one, or the current page for null; drawn before it is handed out.
     */
    public HtmlPage getNextPage(HtmlPage page) {
        return draw(nextOf(page));
    }

    public boolean hasPreviousPage(HtmlPage page) {
        return previousOf(page) != null;
    }

    public HtmlPage getPreviousPage(HtmlPage page) {
        return draw(previousOf(page));
    }

    private HtmlPage draw(HtmlPage page) {
        if (page != null)
            page.resumePage();
        return page;
    }

    private HtmlPage currentPage() {
        if (blocks.isEmpty())
            return null;
        // Falls back to the first page of the first block when nothing is current or the current
        // paragraph's block has been evicted.
        if (currentParagraph == null || !blocks.contains(currentParagraph.getBlock()))
            return blocks.get(0).getPage(0);
        return currentParagraph.getBlock().findPage(currentTextIndex);
    }

    private HtmlPage nextOf(HtmlPage page) {
        // Null stands for the start of reading, so getNextPage(null) yields the page to show
        // first; previousOf(null) yields null.
        if (page == null)
            return currentPage();
        int b = blocks.indexOf(page.getBlock());
        int i = page.getBlock().indexOfPage(page);
        // A page whose block is no longer held, or which a relayout has dropped, ends navigation
        // with null.
        if (b < 0 || i < 0)
            return null;
        if (i + 1 < page.getBlock().getPageCount())
            return page.getBlock().getPage(i + 1);
        // Blocks with no pages are skipped, so the next page may come from two blocks further on.
        for (b++; b < blocks.size(); b++) {
            if (blocks.get(b).getPageCount() > 0)
                return blocks.get(b).getPage(0);
        }
        return null;
    }

    private HtmlPage previousOf(HtmlPage page) {
        if (page == null)
            return null;
        int b = blocks.indexOf(page.getBlock());
        int i = page.getBlock().indexOfPage(page);
        if (b < 0 || i < 0)
            return null;
        if (i > 0)
            return page.getBlock().getPage(i - 1);
        // Walks back over empty blocks and returns the last page of the nearest earlier block that
        // has pages.
        for (b--; b >= 0; b--) {
            if (blocks.get(b).getPageCount() > 0)
                return blocks.get(b).getPage(blocks.get(b).getPageCount() - 1);
        }
        return null;
    }

    /**
     * Asks once per block for the chapter after the last block, when its last page is reached.
     */
    private void checkNextBlock(HtmlPage page) {
        if (page == null || blocks.isEmpty() || callback == null)
            return;
        ParagraphContent last = blocks.get(blocks.size() - 1);
        // Fires only on the last page of the last block, and only once per block because of
        // requestedBlock.
        if (page.getBlock() == last && last.indexOfPage(page) == last.getPageCount() - 1
                && requestedBlock != last) {
            requestedBlock = last;
            callback.requestNextBlock(last);
        }
    }

    /**
     * Every call into this callback is guarded by a null check, so nothing is notified until
     * setCallback has been called.
     */
    public interface ControllerCallback {
        void onPageLoaded();

        void onBlockAttached(ParagraphContent block);

        void requestNextBlock(ParagraphContent block);

        void onPageLayoutDone();

        void postInvalidate();
    }
}
