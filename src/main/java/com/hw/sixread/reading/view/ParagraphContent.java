/*
 * A chapter block owns its paragraphs, and the constructor points each paragraph back at the
 * block. layout measures every character with a Paint sized from MeasureTool and breaks lines
 * greedily by width. It stacks the lines vertically and offers each one to the current page,
 * opening a new page when the line is refused. PageScheduler then navigates the result through
 * getPage, indexOfPage and findPage, and orders blocks with follows and precedes. Changing
 * chapter-title visibility lays the whole block out again.
 */
package com.hw.sixread.reading.view;

import android.graphics.Paint;

import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.data.Phrase;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.paragraph.Paragraph;
import com.hw.sixread.reading.view.paragraph.StyledParagraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One chapter block: its paragraphs broken into lines with MeasureTool's font and margins, and the
 * lines filled into pages.
 */
public class ParagraphContent {
    /**
     * May be null; then follows and precedes are false and isChapterStart is true.
     */
    public BookSegment segment;
    private List<Paragraph> paragraphs;
    private HashMap<String, Paragraph> idMap;
    private List<HtmlPage> pages = new ArrayList<HtmlPage>();
    private String chapterName = "";
    private String bookName = "";
    private boolean showChapterTitle = true;

    public ParagraphContent(List<Paragraph> paragraphs, HashMap<String, Paragraph> idMap) {
        this.paragraphs = paragraphs;
        this.idMap = idMap;
        // PageScheduler relies on this back link to find the block of the current paragraph.
        for (Paragraph p : paragraphs)
            p.setBlock(this);
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setShowChapterTitle(boolean show) {
        if (show != showChapterTitle) {
            showChapterTitle = show;
            // Lays out again only when the value actually changes, which replaces every page of
            // the block.
            layout();
        }
    }

    /**
     * Lines are placed one under another in block coordinates (y from 0); each page takes lines
     * until one no longer fits.
     */
    public void layout() {
        MeasureTool mt = MeasureTool.getInstance();
        // Old pages are released and dropped, so a page handed out before a relayout is no longer
        // found here (indexOfPage gives -1).
        for (HtmlPage page : pages)
            page.releasePage();
        pages.clear();
        Paint paint = new Paint();
        float y = 0;
        HtmlPage page = null;
        for (Paragraph p : paragraphs) {
            // Lines are cleared even for a skipped title, so a hidden title paragraph ends up with
            // no lines.
            p.getLines().clear();
            if (p.getType() == 2 && !showChapterTitle)
                continue;
            // Titles (type 2) are 1.3 times the body size: a font size of 20 gives 26.
            float size = p.getType() == 2 ? mt.getFontSize() * 1.3f : mt.getFontSize();
            paint.setTextSize(size);
            // Every paragraph must be a StyledParagraph, or this cast throws.
            paint.setTypeface(((StyledParagraph) p).getTypeface());
            paint.setFakeBoldText(p.isBold());
            String text = p.getText();
            // For empty text the array has length 0 and the loop below never runs, so the
            // paragraph gets no lines and no page.
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            int start = 0;
            while (start < text.length()) {
                // The first line of a type-1 paragraph is indented by two font sizes, so 40 at
                // size 20, and its available width shrinks by the same amount.
                float indent = (start == 0 && p.getType() == 1) ? 2 * size : 0;
                float avail = mt.getContentWidth() - indent;
                // The first character is always taken even if it is wider than the space, so each
                // pass advances and the loop ends.
                float used = widths[start];
                int end = start + 1;
                // Greedy fill: with 100 available and characters 30 wide, three fit (90) and a
                // fourth would make 120, so the line ends there.
                while (end < text.length() && used + widths[end] <= avail)
                    used += widths[end++];
                Line line = new Line();
                line.paragraph = p;
                line.start = start;
                line.end = end;
                line.indexInParagraph = p.getLines().size();
                line.x = mt.getPageHorizontalSpacing() + indent;
                line.y = y;
                line.lineHeight = size;
                line.lineWidth = avail;
                // Half of line height minus font size: line height 30 and font 20 give 5. A
                // paragraph's last line adds line spacing minus font size, so spacing 40 makes it
                // 25.
                line.paddingBottom = (mt.getLineHeight() - mt.getFontSize()) / 2;
                if (end == text.length())
                    line.paddingBottom += mt.getLineSpacing() - mt.getFontSize();
                else if (end - start > 1)
                    line.phraseSpace = (avail - used) / (end - start - 1);
                // One Phrase per character, each with its measured width.
                for (int i = start; i < end; i++) {
                    Phrase phrase = new Phrase();
                    phrase.start = i;
                    phrase.end = i + 1;
                    phrase.width = widths[i];
                    line.phrases.add(phrase);
                }
                p.getLines().add(line);
                // A new page starts when there is none yet or the current one refuses the line,
                // and that line becomes its first; the result of adding it there is not checked.
                if (page == null || !page.addLine(line)) {
                    page = new HtmlPage(this);
                    page.setPageIndex(pages.size());
                    pages.add(page);
                    page.addLine(line);
                }
                // y runs on through the whole block across page breaks, so line y values are block
                // coordinates, not page coordinates.
                y += line.lineHeight + line.paddingBottom;
                start = end;
            }
        }
    }

    public Paragraph getParagraph(int index) {
        // Returns null past the end; a negative index still throws.
        return index < paragraphs.size() ? paragraphs.get(index) : null;
    }

    public int getParagraphCount() {
        return paragraphs.size();
    }

    /**
     * True when this block comes right after the other chapter.
     */
    public boolean follows(ParagraphContent other) {
        // Compares this block's previous-chapter id with the other block's chapter id; false if
        // either segment is null.
        return segment != null && other.segment != null
                && segment.getPrev_chapter_id() == other.segment.getChapterId();
    }

    /**
     * True when this block comes right before the other chapter.
     */
    public boolean precedes(ParagraphContent other) {
        return segment != null && other.segment != null
                && segment.getNext_chapter_id() == other.segment.getChapterId();
    }

    public int indexOfPage(HtmlPage page) {
        return pages.indexOf(page);
    }

    public int getPageCount() {
        return pages.size();
    }

    public HtmlPage getPage(int index) {
        // Out-of-range indexes, including negative ones, give null rather than throwing.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /**
     * The page holding the given content position: the last page starting at or before it, else
     * the first page.
     */
    public HtmlPage findPage(int textIndex) {
        // With pages starting at 0, 500 and 1000, index 700 gives the second page. Pages whose
        // text index is -1 are skipped, and an empty block gives null.
        HtmlPage found = pages.isEmpty() ? null : pages.get(0);
        for (HtmlPage page : pages) {
            int start = page.getTextIndex();
            if (start != -1 && start <= textIndex)
                found = page;
        }
        return found;
    }

    public boolean isChapterStart() {
        return segment == null || segment.getSegmentId() == 0;
    }

    /**
     * The header of the chapter's first page, whose body already shows the title.
     */
    public String getChapterHeader() {
        // Uses the book name, so the first page of a chapter is headed by the book rather than the
        // chapter.
        return MeasureTool.getInstance().ellipsize(bookName);
    }

    public String getHeader() {
        return MeasureTool.getInstance().ellipsize(chapterName);
    }
}
