/*
 * Checks the reader's layout pieces without a running reader. MeasureTool is set up from a bare
 * activity at 16 sp, and chapter text is parsed into paragraphs. The paragraphs are wrapped in a
 * ParagraphContent block whose BookSegment carries chapter ids, then laid out into HtmlPages. The
 * scheduler test chains two blocks in PageScheduler and records its callbacks through Recorder.
 * Native graphics mode gives real text measurement, so page counts come from actual font metrics.
 */
package com.hw.sixread.reading.view;

import android.app.Activity;

import com.hw.sixread.reading.controller.PageScheduler;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.paragraph.Paragraph;
import com.hw.sixread.reading.view.paragraph.ParagraphParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Layout rules of the reader: pagination keeps all the text in order, pages run on across chapter
 * blocks, and a font change relayouts keeping the position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageLayoutTest {
    /**
     * Filled in call order by Recorder, so the scheduler test can compare the exact sequence of
     * callbacks.
     */
    private final List<String> requested = new ArrayList<String>();

    @Before
    public void setUp() {
        // MeasureTool is a singleton, so the size set here applies to every block laid out until a
        // test changes it, as the font test does with 24.
        MeasureTool.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        MeasureTool.getInstance().setFontSizeSp(16);
    }

    private static String text(int chapter) {
        // Builds thirty paragraphs, each indented with two full-width spaces and ended by a
        // newline, which makes more than two pages at 16 sp.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 30; i++)
            sb.append("　　第").append(chapter).append("章第").append(i).append("段，夜色渐深，街上的灯一盏接一盏亮了起来，他沿着河岸慢慢走回家去。\n");
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static ParagraphContent block(int chapter, String content) {
        // parse returns an Object array holding the paragraph list at 0 and a map of paragraphs by
        // key at 1.
        Object[] parsed = (Object[]) ParagraphParser.parse("第" + chapter + "章", content);
        ParagraphContent block = new ParagraphContent((List<Paragraph>) parsed[0],
                (HashMap<String, Paragraph>) parsed[1]);
        block.segment = new BookSegment();
        // Chapter n gets id 100+n, previous 99+n (0 for the first) and next 101+n; chapter 2 is
        // 102 with previous 101 and next 103, which is why the recorder expects next 103.
        block.segment.setChapterId(100 + chapter);
        block.segment.setPrev_chapter_id(chapter > 1 ? 99 + chapter : 0);
        block.segment.setNext_chapter_id(101 + chapter);
        block.setChapterName("第" + chapter + "章");
        block.layout();
        return block;
    }

    @Test
    public void chapterPaginatesIntoPagesHoldingAllItsTextInOrder() {
        String content = text(1);
        ParagraphContent block = block(1, content);
        assertTrue(block.getPageCount() > 2);

        StringBuilder laidOut = new StringBuilder();
        int lastStart = -1;
        for (int i = 0; i < block.getPageCount(); i++) {
            HtmlPage page = block.getPage(i);
            assertEquals(i, page.pageIndex);
            // Each page must start strictly after the one before, so text indexes rise across the
            // chapter.
            assertTrue(page.getTextIndex() > lastStart);
            lastStart = page.getTextIndex();
            for (Line line : page.getLines()) {
                // Lines whose paragraph has a negative content start are skipped; every other line
                // must equal the content between its start and end offsets.
                if (line.paragraph.getContentStart() >= 0) {
                    assertEquals(content.substring(line.paragraph.getContentStart() + line.start,
                            line.paragraph.getContentStart() + line.end), line.getString());
                    laidOut.append(line.getString());
                }
            }
        }
        // Removing all whitespace, including full-width spaces, from the content must give the
        // joined lines, so no character is lost or repeated at a page break.
        assertEquals(content.replaceAll("[\\s　]", ""), laidOut.toString());
        assertEquals("第1章", block.getPage(0).getLines().get(0).getString());
        // findPage maps an index inside a page, here 3 past its start, back to that same page.
        assertSame(block.getPage(1), block.findPage(block.getPage(1).getTextIndex() + 3));
    }

    @Test
    public void nextAndPreviousPageCrossFromOneBlockToTheNext() {
        ParagraphContent one = block(1, text(1));
        ParagraphContent two = block(2, text(2));
        PageScheduler scheduler = new PageScheduler();
        scheduler.setCallback(new Recorder());
        // addBlock accepts a new block; a second block for chapter 2 is refused, so a chapter
        // already chained is not added twice.
        assertTrue(scheduler.addBlock(one, true));
        scheduler.startFrom(one.getParagraph(0), 0);
        assertTrue(one.precedes(two) && two.follows(one));
        assertTrue(scheduler.addBlock(two, true));
        assertTrue(!scheduler.addBlock(block(2, text(2)), true));

        // Asking with null gives the first page of the block the scheduler was started from.
        HtmlPage page = scheduler.getNextPage(null);
        assertSame(one.getPage(0), page);
        int count = 1;
        while (scheduler.hasNextPage(page)) {
            HtmlPage next = scheduler.getNextPage(page);
            if (page == one.getPage(one.getPageCount() - 1))
                assertSame(two.getPage(0), next);
            page = next;
            count++;
        }
        // Every page of both blocks is visited exactly once, with no end of the second block
        // beyond its last page.
        assertEquals(one.getPageCount() + two.getPageCount(), count);
        assertNull(scheduler.getNextPage(page));
        assertSame(one.getPage(one.getPageCount() - 1), scheduler.getPreviousPage(two.getPage(0)));
        assertTrue(!scheduler.hasPreviousPage(one.getPage(0)));

        // settling on the last page of the last block asks once for the next chapter
        Line last = page.getLines().get(0);
        scheduler.savePosition(last.paragraph, last.start);
        scheduler.onPageScrolled();
        scheduler.onPageScrolled();
        // attached is recorded once per accepted block and layout done once, and the next chapter
        // is asked for only once despite two scroll calls.
        assertEquals("[attached, attached, layout done, next 103]", requested.toString());
    }

    @Test
    public void fontSizeChangeRelayoutsToAnotherPageCountKeepingThePosition() {
        String content = text(1);
        ParagraphContent block = block(1, content);
        int pages = block.getPageCount();
        HtmlPage page = block.getPage(2);
        int position = page.getTextIndex();
        String firstLine = page.getLines().get(0).getString();

        // At 24 sp less text fits on a page, so the same chapter needs more pages.
        MeasureTool.getInstance().setFontSizeSp(24);
        block.layout();
        assertNotEquals(pages, block.getPageCount());
        assertTrue(block.getPageCount() > pages);
        // The old index must fall inside the found page: that page starts at or before it, and the
        // following page, if any, starts after it.
        HtmlPage found = block.findPage(position);
        assertTrue(found.getTextIndex() <= position);
        HtmlPage after = block.getPage(found.pageIndex + 1);
        assertTrue(after == null || after.getTextIndex() > position);
        // The first three characters of the old first line must still be on the found page.
        assertTrue(found.toString().replace("\n", "").contains(firstLine.substring(0, 3)));
    }

    /**
     * Logs only attach, layout done and next-chapter requests; page loads and invalidation are
     * ignored.
     */
    private class Recorder implements PageScheduler.ControllerCallback {
        public void onPageLoaded() {
        }

        public void onBlockAttached(ParagraphContent block) {
            requested.add("attached");
        }

        public void requestNextBlock(ParagraphContent block) {
            requested.add("next " + block.segment.getNext_chapter_id());
        }

        public void onPageLayoutDone() {
            requested.add("layout done");
        }

        public void postInvalidate() {
        }
    }
}
