/*
 * Lays out and paints one page of reader text. A pagination pass feeds Lines to addLine, which
 * accepts them while their total height fits the content area and records the half-open range of
 * content positions the page covers. resumePage takes a PageData from a pool and paints the
 * background, the status bar and the lines. When the segment's m_is_buy is 0 it also paints a
 * bookmark icon; otherwise it may paint a purchase panel instead. releasePage returns the
 * PageData, and both methods lock on the page. getPositionInfo and buildPageText turn the lines
 * back into a content offset plus text, and borrow a neighbouring paragraph's line when no line
 * was counted.
 */
package com.hw.sixread.reading.view.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.data.Phrase;
import com.hw.sixread.reading.data.entity.BookMark;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.PageData;
import com.hw.sixread.reading.view.PageDrawer;
import com.hw.sixread.reading.view.ParagraphContent;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.paragraph.CompositeParagraph;
import com.hw.sixread.reading.view.paragraph.Paragraph;
import com.hw.sixread.reading.view.paragraph.StyledParagraph;
import com.hw.sixread.reading.view.screen.BookReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HtmlPage {
    public static boolean sLoading = false;
    public static boolean sLoaded = false;
    protected boolean hasBookmark;
    protected BookSegment segment;
    protected float fixedHeight = -1;
    protected float minHeight = -1;
    public List<Line> lines = new ArrayList<Line>();
    public int pageIndex;
    public ParagraphContent block;
    /**
     * Bottom of the lowest accepted line, measured from topY and including its paddingBottom.
     * contentHeight is the same bottom without that padding, and getContentHeight reports it once
     * the page is complete.
     */
    protected float totalHeight = 0;
    protected float contentHeight = 0;
    /**
     * Subtracted from MeasureTool's content height both when addLine tests whether a line fits and
     * when an incomplete page reports its height.
     */
    public float topMargin = MeasureTool.getInstance().getBaselineOffset();
    private PageData pageData = null;
    protected boolean isFilled = false;
    protected boolean isComplete = false;
    /**
     * Sum of end - start over every accepted line; getWordCount returns it.
     */
    protected int charCount = 0;
    private boolean isAvailable = true;

    public boolean isFlagged() {
        return hasFlaggedParagraph;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;

        Log.d("========", "HtmlPage.setPageIndex=" + pageIndex);
    }

    public ParagraphContent getBlock() {
        return block;
    }

    public HtmlPage(ParagraphContent block) {
        this.block = block;
    }

    /**
     * Layout y of the first accepted line. toPageY and toScreenY shift coordinates by this value.
     */
    private float topY = 0;

    public float getTopY() {
        return topY;
    }

    /**
     * Half-open range of content positions on this page, -1 until a line from a paragraph with a
     * content start is accepted. Example: a paragraph with contentStart 100 and textStart 20,
     * whose first page line starts at text index 30, gives startWord 100 + 30 - 20 = 110.
     */
    private int startWord = -1;
    private int endWord = -1;

    public int getTextIndex() {
        return startWord;
    }

    /**
     * Always false before startWord is set; endWord itself is outside the range.
     */
    public boolean containsWord(int word) {
        return startWord != -1 && word >= startWord && word < endWord;
    }

    /**
     * Index in lines of the line that set startWord. It stays -1 when no accepted line had
     * content, and getPositionInfo treats that as a page without content.
     */
    private int lastLineIndex = -1;

    /**
     * Returns null for an empty page or when no line can be found. Otherwise element 0 is the
     * content offset where the chosen line starts. Element 1 is that line's string for a page
     * without counted content, or the whole page text from buildPageText otherwise. A page without
     * content borrows a line from a neighbouring paragraph through findNeighborLine.
     */
    public Object[] getPositionInfo() {
        Object[] ret = null;
        if (lines.size() == 0)
            return ret;

        Line line = null;
        boolean hasNoContent = lastLineIndex == -1;
        if (hasNoContent) {
            line = findNeighborLine(line);
        } else {
            line = lines.get(lastLineIndex);

            Paragraph pl = line.paragraph;
            // A type 7 paragraph is handled as a CompositeParagraph. Its line is replaced by the
            // first line of its first child that has content and lines.
            if (pl.getType() == 7) {
                line = findFirstLineOf((CompositeParagraph) pl);
            }
        }
        if (line != null) {
            ret = new Object[2];
            Paragraph pl = line.paragraph;
            // Maps the line's text index into content positions: contentStart + (line.start -
            // textStart).
            ret[0] = pl.getContentStart() + line.start - pl.getTextStart();
            if (hasNoContent) {
                ret[1] = line.getString();
            } else {
                ret[1] = buildPageText();
            }

        }
        return ret;
    }

    /**
     * Joins the text of lines whose paragraph has content, putting a newline where the paragraph
     * changes. A composite paragraph adds each content child except type 4, each followed by a
     * newline. A plain paragraph adds only the slice its line covers.
     */
    private String buildPageText() {
        int size = lines.size();
        if (size == 0)
            return "";
        Paragraph lastP = null;
        StringBuilder sb = new StringBuilder();
        for (Line line : lines) {
            Paragraph paragraph = line.paragraph;
            if (paragraph.getContentStart() == -1)
                continue;

            int tp = paragraph.getType();
            if (lastP != null && !lastP.equals(paragraph)) {
                // A new paragraph starts on a new line. No separator follows type 7 text, because
                // each of its children already ends with a newline.
                if (lastP.getType() != 7)
                    sb.append("\n");
            }
            if (tp == 7) {
                CompositeParagraph cp = (CompositeParagraph) paragraph;
                List<Paragraph> subP = cp.getChildren();
                for (Paragraph p : subP) {
                    if (p.getContentStart() == -1)
                        continue;
                    if (p.getType() == 4)
                        continue;
                    // Child text ranges index into the parent's text, so the slice is cut from the
                    // composite's string rather than the child's.
                    String text = paragraph.getText();

                    text = text.substring(p.getTextStart(), p.getTextEnd());
                    sb.append(text);
                    sb.append("\n");
                }

            } else {
                String text = paragraph.getText();
                // Only the part on this line is taken, so a paragraph split across pages
                // contributes just its portion on this page.
                text = text.substring(line.start, line.end);
                sb.append(text);
            }
            lastP = paragraph;
        }
        return sb.toString();
    }


    /**
     * Needs a non-empty page. It first searches forward from the paragraph of the page's last line
     * for a paragraph with content and at least one line, and takes its first line. If none is
     * found, it searches backward from the first line's paragraph and takes that paragraph's last
     * line. If neither search finds one, it returns the argument, which getPositionInfo passes as
     * null.
     */
    private Line findNeighborLine(Line line) {
        int size = lines.size();
        Line lastLine = lines.get(size - 1);
        Paragraph lastP = lastLine.paragraph;
        boolean hasFound = false;
        // Starts after the last line's own paragraph, so that paragraph is not examined.
        Paragraph nxtP = lastP.next;
        while (nxtP != null) {
            int conStart = nxtP.getContentStart();
            if (conStart != -1) {
                List<Line> lines = nxtP.getLines();
                if (lines.size() > 0) {
                    hasFound = true;
                    int tp = nxtP.getType();
                    if (tp == 7) {
                        line = findFirstLineOf((CompositeParagraph) nxtP);
                    } else {
                        line = lines.get(0);
                    }
                    break;
                }
            }

            nxtP = nxtP.next;
        }
        if (hasFound)
            return line;

        Line firstLine = lines.get(0);
        Paragraph frstP = firstLine.paragraph;
        Paragraph preP = frstP.prev;
        while (preP != null) {
            int conStart = preP.getContentStart();
            if (conStart != -1) {
                List<Line> lines = preP.getLines();
                if (lines.size() > 0) {
                    int tp = preP.getType();
                    if (tp == 7) {
                        line = findLastLineOf((CompositeParagraph) preP);
                    } else {
                        line = lines.get(lines.size() - 1);
                    }
                    break;
                }
            }

            preP = preP.prev;
        }

        return line;
    }

    /**
     * Never returns null. When no child has both content and lines, a new Line is built on the
     * composite, starting at its text start. getPositionInfo then computes exactly the composite's
     * contentStart as the offset.
     */
    private Line findFirstLineOf(CompositeParagraph cp) {
        Line line = null;
        List<Paragraph> aps = cp.getChildren();
        for (Paragraph p : aps) {
            if (p.getContentStart() == -1)
                continue;
            List<Line> lines = p.getLines();
            if (lines.size() > 0) {
                line = lines.get(0);
                break;
            }
        }

        if (line == null) {
            line = new Line();
            line.paragraph = cp;
            line.start = cp.getTextStart();
        }
        return line;
    }

    /**
     * The last line of the last child with content and lines. May return null when no child has
     * them.
     */
    private Line findLastLineOf(CompositeParagraph cp) {
        Line line = null;
        List<Paragraph> aps = cp.getChildren();
        for (Paragraph p : aps) {
            if (p.getContentStart() == -1)
                continue;
            List<Line> lines = p.getLines();
            if (lines.size() > 0) {
                line = lines.get(lines.size() - 1);
            }
        }

        return line;
    }

    /**
     * A complete page reports the measured height of its lines. An incomplete one reports the
     * whole available area, the content height minus topMargin.
     */
    public float getContentHeight() {
        if (isComplete)
            return contentHeight;
        return MeasureTool.getInstance().getContentHeight() - topMargin;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    private boolean isSpecialType(byte line) {
        return line == 5 || line == 10;
    }

    /**
     * True for an empty page, or when every line's paragraph is null or of type 5 or 10. A type 7
     * line ends the check at once with false.
     */
    public boolean isAllSpecialLines() {
        for (Line line : lines) {
            Paragraph pa = line.paragraph;
            if (pa == null)
                continue;
            byte type = pa.getType();

            if (type == 7)
                return false;
            if (!isSpecialType(type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set once any accepted line's paragraph is flagged; isFlagged reports it. clear does not
     * reset it.
     */
    private boolean hasFlaggedParagraph = false;

    public boolean addLine(Line line) {
        MeasureTool mt = MeasureTool.getInstance();
        boolean isAdd = false;
        int size = lines.size();
        // The first line fixes topY, so deltaY is 0 for it and later lines are measured from the
        // page top.
        if (size == 0)
            topY = line.y;

        Paragraph pa = line.paragraph;
        int type = pa.getType();
        float height;
        {
            height = line.lineHeight;
        }

        float lineBottomSpace = line.paddingBottom;
        float deltaY = line.y - topY;
        // Bottom of this line relative to the page top, including its bottom padding.
        float curLineTotalH = deltaY + height + lineBottomSpace;
        // a line that does not fit is still taken as the first line of an empty page for types 4 and 7
        {
            if (curLineTotalH <= totalHeight || totalHeight + line.lineHeight < mt.getContentHeight() - topMargin) {
                lines.add(line);
                charCount += (line.end - line.start);
                isAdd = true;
            } else if (type == 4 && size == 0) {
                lines.add(line);
                charCount += (line.end - line.start);
                isAdd = true;
            } else if (type == 7 && size == 0) {
                lines.add(line);
                charCount += (line.end - line.start);
                isAdd = true;
            }
        }
        if (isAdd) {
            // Only a lower bottom raises the heights, so a line whose bottom is above the current
            // one leaves them unchanged.
            if (curLineTotalH > totalHeight) {
                totalHeight = curLineTotalH;
                float paddingBottom = line.paddingBottom;
                // For type 10 a whole line height, not the padding, is taken off, so its trailing
                // space does not count as content.
                if (type == 10) {
                    paddingBottom = line.lineHeight;
                }
                contentHeight = totalHeight - paddingBottom;
            }
        }
        if (isAdd) {
            if (pa.isFlagged())
                hasFlaggedParagraph = true;
            int conStart = pa.getContentStart();
            int textStart = pa.getTextStart();
            // Lines from paragraphs without content (-1) are kept for drawing but leave the word
            // range untouched.
            if (conStart != -1) {
                if (startWord == -1) {
                    startWord = conStart + line.start - textStart;
                    // The first counted line sets endWord to the paragraph's content end. Each
                    // later counted line moves it to the end of its own text, or to the whole
                    // content end for a composite.
                    endWord = pa.getContentEnd();
                    lastLineIndex = lines.size() - 1;
                } else {
                    if (type == 7) {
                        endWord = pa.getContentEnd();
                    } else
                        endWord = conStart + line.end - textStart;
                }
            }
        }
        return isAdd;
    }

    public List<Line> getLines() {
        return lines;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean isFill) {
        this.isFilled = isFill;
    }

    private Drawable drawableOne = null;
    private Drawable drawableTwo = null;

    private int unusedIndex = -1;

    /**
     * Paints the background, the status header and footer when shown, and every line, then the
     * bookmark icon. segment must already be set, as resumePage does, because drawBookmarkIcon
     * reads it. The bookmark test runs only while no match has been found, and only when an
     * activity instance exists and the bookmark has mark items.
     */
    public void drawPage(Canvas cv, Paint mPaint) {
        Log.d("========", "HtmlPage.drawPage");

        PageDrawer.drawBackground(cv, mPaint);
        MeasureTool mt = MeasureTool.getInstance();
        if (mt.isShowStatusBar()) {
            mPaint.setTextSize(mt.getHeaderFontSize());
            mPaint.setColor(mt.getTheme().statusColor);
            this.drawHeader(cv, mPaint);
            this.drawFooter(cv, mPaint, mt);
        }
        // Reset on every paint so an icon from an earlier pass is not kept.
        hasBookmark = false;
        boolean need2FindBookmark = false;
        BookMark bookMark = null;
        if (null != BookReadActivity.getInstance())
            bookMark = BookReadActivity.getInstance().readingPageController.getBookMark();
        if (bookMark != null && bookMark.markItems != null && bookMark.markItems.size() > 0)
            need2FindBookmark = true;
        Log.d("========", "HtmlPage.drawPage mLines.size()=" + lines.size());

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            drawLine(cv, line, mPaint);

            if (need2FindBookmark && !hasBookmark) {
                hasBookmark = hasBookmarkInLine(bookMark, line, lines.get(0), lines.get(lines.size() - 1));
            }
        }
        this.drawBookmarkIcon(cv, mPaint, hasBookmark);
    }

    /**
     * Same painting as drawPage but without the bookmark lookup. The purchase panel is added when
     * MeasureTool asks for it, which also needs segment set by resumePage.
     */
    public void drawPageNoBookmark(Canvas cv, Paint mPaint) {
        Log.d("========", "HtmlPage.drawPage");

        PageDrawer.drawBackground(cv, mPaint);
        MeasureTool mt = MeasureTool.getInstance();
        if (mt.isShowStatusBar()) {
            mPaint.setTextSize(mt.getHeaderFontSize());
            mPaint.setColor(mt.getTheme().statusColor);
            this.drawHeader(cv, mPaint);
            this.drawFooter(cv, mPaint, mt);
        }
        Log.d("========", "HtmlPage.drawPage mLines.size()=" + lines.size());

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            drawLine(cv, line, mPaint);
        }
        if (mt.isShowBuyPanel()) {
            this.drawBuyPanel(cv, mPaint);
        }

    }

    /**
     * Repaints only a page that still holds a PageData; a released page stays released.
     */
    public void redrawPage() {
        Log.d("========", "HtmlPage.ReDrawPage");

        if (pageData != null) {
            resumePage();
        }
    }

    /**
     * Synchronized with releasePage, so the page is never drawn into a PageData that is being
     * recycled. Without a counted line the first line gives the segment.
     */
    public void resumePage() {
        Log.d("========", "HtmlPage.ResumePage");

        synchronized (this) {
            if (pageData == null) {
                pageData = PageDataPool.getInstance().obtain();
            }
            applyTextStyle(pageData.getPaint());
            Line line = lines.get(Math.max(lastLineIndex, 0));
            Paragraph pl = line.paragraph;
            segment = pl.getBlock().segment;
            // m_is_buy 0 takes the bookmark path. Any other value draws without a bookmark and may
            // add the purchase panel.
            if (segment.m_is_buy == 0)
                drawPage(pageData.getCanvas(), pageData.getPaint());
            else
                drawPageNoBookmark(pageData.getCanvas(), pageData.getPaint());
        }
    }

    /**
     * The field is cleared before recycling, under the same lock as resumePage. A concurrent
     * resume therefore either paints before the release or obtains a fresh PageData.
     */
    public void releasePage() {
        synchronized (this) {
            if (pageData != null) {
                PageData tmp = pageData;
                pageData = null;
                PageDataPool.getInstance().recycle(tmp);
            }
        }
    }


    /**
     * Matches when any mark item has the chapter id of the line's segment and a start word inside
     * the page's half-open startWord..endWord range.
     */
    protected boolean hasBookmarkInLine(BookMark bookMark, final Line line, Line startLine, Line endLine) {
        int bookmarkSize = bookMark.markItems.size();

        Paragraph pl = line.paragraph;
        BookSegment seg = pl.getBlock().segment;
        int pid = seg.getChapterId();
        for (int j = 0; j < bookmarkSize; j++) {
            int key = bookMark.markItems.keyAt(j);
            ReadInfo readInfo = bookMark.markItems.get(key);
            if (pid == readInfo.getChapter_id() && readInfo.getStart_word() >= startWord && readInfo.getStart_word() < endWord) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the word count and price, a filled subscribe button, an optional outlined batch button
     * and the auto-subscribe caption. The button rectangles and positions are stored in
     * MeasureTool, where drawCheckBox reads them. Layout runs downward from 48 dp below the
     * screen's middle, and each block adds to height, so reordering blocks shifts everything below
     * them.
     */
    public void drawBuyPanel(Canvas cv, Paint mPaint) {
        Line line = lines.get(Math.max(lastLineIndex, 0));
        Paragraph pl = line.paragraph;
        BookSegment seg = pl.getBlock().segment;
        MeasureTool mt = MeasureTool.getInstance();
        mPaint.setTextSize(mt.dpToPx(15));
        float height = mt.getScreenHeight() / 2 + mt.dpToPx(48);
        float width = mt.getPageHorizontalSpacing();
        cv.drawText("字数 : " + seg.m_word_count + "字", width, height, mPaint);
        // The price label starts at five eighths of the screen width. The amount and unit are
        // placed after the measured label text, so they follow it whatever the font.
        cv.drawText("价格 : ", mt.getScreenWidth() * 5 / 8,
                height, mPaint);
        Paint redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setTextSize(mt.dpToPx(15));
        redPaint.setColor(Color.parseColor("#d23b30"));
        // Two fixed decimals: 3.5 is shown as 3.50.
        DecimalFormat df = new DecimalFormat("0.00");
        cv.drawText(df.format(seg.m_price), mt.getScreenWidth() * 5 / 8 + mPaint.measureText("价格 : "), height, redPaint);
        cv.drawText("书币", mt.getScreenWidth() * 5 / 8 + mPaint.measureText("价格 : " + df.format(seg.m_price) + " "), height, mPaint);

        height += mt.dpToPx(35);
        mt.setTitleRect(width, height, mt.getScreenWidth() - width, height + mt.dpToPx(40));
        RectF rect = mt.getTitleRect();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#d23b30"));
        cv.drawRoundRect(rect, mt.dpToPx(8), mt.dpToPx(8), paint); // 绘制圆角矩形

        paint.setStrokeWidth(5.0f);
        paint.setTextSize(mt.dpToPx(16));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float ftop = fontMetrics.top;
        float fbottom = fontMetrics.bottom;
        // Centres text vertically on the rect. With font top -20, bottom 5 and centreY 100, the
        // baseline is 100 + 10 - 2.5 = 107.5, cast to 107.
        int baseLineY = (int) (rect.centerY() - ftop / 2 - fbottom / 2);
        cv.drawText("立即订阅", rect.centerX(), baseLineY, paint);

        // The content rect is live only under this condition (emptied otherwise), as drawCheckBox
        // reads it.
        if (segment.m_whole_price <= 0) {
            height += rect.height() + mt.dpToPx(10);
            mt.setContentRect(width, height, mt.getScreenWidth() - width, height + mt.dpToPx(40));
            RectF rect2 = mt.getContentRect();
            // Status 3 keeps the rectangle for layout but draws no batch button.
            if (segment.m_book_status != 3) {
                paint.setColor(Color.parseColor("#d23b30"));
                paint.setStrokeWidth(2.0f);
                paint.setStyle(Paint.Style.STROKE);
                cv.drawRoundRect(rect2, mt.dpToPx(8), mt.dpToPx(8), paint); // 绘制圆角矩形

                paint.setStyle(Paint.Style.FILL);
                baseLineY = (int) (rect2.centerY() - ftop / 2 - fbottom / 2);
                // Uses the first button's centre x; both rects span the same width.
                cv.drawText("批量订阅", rect.centerX(), baseLineY, paint);
                cv.drawBitmap(mt.getDiscountBitmap(), rect.centerX() + mt.dpToPx(40),
                        rect2.centerY() - mt.getDiscountBitmap().getHeight() / 2, paint);
            }
        } else
            mt.setContentRect(0, 0, 0, 0);
        // Advances by one button height plus two text heights at 15 dp in either branch.
        height += rect.height() + mPaint.getTextSize() * 2;

        mPaint.setTextSize(mt.dpToPx(14));
        cv.drawText("自动订阅后续章节", mt.dpToPx(17) + width, height, mPaint);

        redPaint.setTextAlign(Paint.Align.CENTER);
        height += mPaint.getTextSize() + mt.dpToPx(28);
        mt.setMonthX(rect.centerX());
        mt.setMonthY(height);

        drawCheckBox(cv, mPaint);
    }

    /**
     * Draws the checked or unchecked bitmap at the page spacing, with its y set one and a third
     * text sizes below the subscribe button or below the batch rect. That y is also stored through
     * setHeaderY. It depends on the rects drawBuyPanel set and on segment.
     */
    protected void drawCheckBox(Canvas cv, Paint mPaint) {
        MeasureTool mt = MeasureTool.getInstance();

        Bitmap checkBox = null;
        if (mt.isCheckboxChecked()) {
            checkBox = mt.getCheckboxSelected();
        } else
            checkBox = mt.getCheckboxNormal();

        float height = mt.getScreenHeight() / 2 + mt.dpToPx(114) + mt.getTitleRect().height()
                - mt.getCheckboxSelected().getHeight();

        mt.setHeaderX(mt.getPageHorizontalSpacing());
        // Follows drawBuyPanel's branch: with m_whole_price above 0 the content rect was emptied,
        // so the title rect is the anchor.
        if (segment.m_whole_price > 0)
            mt.setHeaderY(mt.getTitleRect().bottom + mPaint.getTextSize() * 4 / 3);
        else
            mt.setHeaderY(mt.getContentRect().bottom + mPaint.getTextSize() * 4 / 3);

        cv.drawBitmap(checkBox, mt.getPageSpacing(), mt.getHeaderY(), mPaint);

    }

    /**
     * Repaints only the checkbox over the existing bitmap without redrawing the page. Does nothing
     * once the page is released.
     */
    public void redrawBottomBar() {
        if (pageData != null) {
            Canvas cv = pageData.getCanvas();
            Paint mPaint = pageData.getPaint();

            drawCheckBox(cv, mPaint);
        }
    }

    /**
     * The icon is drawn at the top only when the status bar is shown and m_is_buy is 0. Any
     * non-zero m_is_buy shows the toast instead, on every call.
     */
    protected void drawBookmarkIcon(Canvas cv, Paint mPaint, boolean mHasBookmark) {
        MeasureTool mt = MeasureTool.getInstance();

        if (mt.isShowStatusBar() && mHasBookmark && segment.m_is_buy == 0) {
            cv.drawBitmap(mt.getBookmarkBitmap(), mt.getBookmarkX(), 0.0f, mPaint);
        } else if (segment.m_is_buy != 0) {
            ToastUtils.showToast("当前页面不支持添加书签");
        }
    }

    /**
     * Draws the icon over the existing bitmap without a full repaint. The flag is reset on the
     * next drawPage.
     */
    public void showBookmark() {
        if (pageData != null) {
            hasBookmark = true;
            drawBookmarkIcon(pageData.getCanvas(), pageData.getPaint(), hasBookmark);
        }
    }

    /**
     * Draws the time at the right page edge and the battery icon to its left, offset by the width
     * drawTime returns. It finishes by restoring the body text style, so the lines drawn next do
     * not use the status style.
     */
    protected void drawFooter(Canvas cv, Paint mPaint, MeasureTool mt) {
        mPaint.setTextSize(mt.getHeaderFontSize());
        mPaint.setColor(mt.getTheme().statusColor);

        mPaint.setTextSize(mt.getHeaderFontSize());
        mPaint.setColor(mt.getTheme().statusColor);
        int boy = (int) MeasureTool.getInstance().dpToPx(11.3f);
        float y = mt.getHeaderPadding() + boy;
        int tw = PageDrawer.drawTime(cv, mt.getScreenWidth() - mt.getPageHorizontalSpacing(), y, mPaint);
        int bw = (int) MeasureTool.getInstance().dpToPx(32);
        boy = (int) MeasureTool.getInstance().dpToPx(1.5f);
        y += boy;
        PageDrawer.drawBatteryIcon(cv,
                mt.getScreenWidth() - mt.getPageHorizontalSpacing() - tw - bw,
                y, mPaint);
        this.applyTextStyle(mPaint);
    }

    public void drawHeader(Canvas cv, Paint paint) {
        if (lines.size() > 0) {
            PageDrawer.drawParagraphLine(cv, paint, lines.get(0));
        }
    }

    /**
     * Resets colour, size and typeface to the theme's body style. resumePage and drawFooter call
     * it before lines are drawn.
     */
    protected void applyTextStyle(Paint mPaint) {
        MeasureTool mt = MeasureTool.getInstance();
        ReadTheme theme = mt.getTheme();
        mPaint.setColor(theme.textColor);
        float textSize = mt.getFontSize();
        mPaint.setTextSize(textSize);
        Typeface typeface = mt.getContentTypeface();
        mPaint.setTypeface(typeface);
    }

    /**
     * Applies bold, italic and decoration from the paragraph, then dispatches by type. Type 6
     * draws a rule and type 8 goes to drawCharacters. Any type other than 4 through 10 goes to
     * drawPhrases. Changed paint settings are reset afterwards so the style does not leak into the
     * next line.
     */
    private void drawLine(Canvas cv, Line line, Paint mPaint) {
        Paragraph paragraph = line.paragraph;
        boolean chgPaint = false;
        if (paragraph.isBold()) {
            chgPaint = true;
            mPaint.setFlags(mPaint.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
        if (paragraph.isItalic()) {
            chgPaint = true;
            mPaint.setTextSkewX(paragraph.getSkewX());
        }
        if (paragraph.getDecoration() == 1) {
            chgPaint = true;
            mPaint.setUnderlineText(true);
        } else if (paragraph.getDecoration() == 2) {
            chgPaint = true;
            mPaint.setStrikeThruText(true);
        }


        int paraType = paragraph.getType();
        if (paraType != 4) {
            if (paraType == 5) {
                float y = toPageY(line.y);
            } else if (paraType == 10) {
                float y = toPageY(line.y);
            } else if (paraType == 6) {
                applyParagraphColor(paragraph, mPaint);
                float y = toPageY(line.y);
                this.drawRule(cv, line.x, y + line.lineHeight / 2, line.x + line.lineWidth,
                        paragraph.isBold(), mPaint);
            } else if (paraType == 7) {
                CompositeParagraph cp = (CompositeParagraph) paragraph;
            } else if (paraType == 8) {
                drawCharacters(cv, (StyledParagraph) paragraph, line, mPaint);
            } else if (paraType != 9) {
                drawPhrases(cv, (StyledParagraph) paragraph, line, mPaint);
            }
        }

        if (chgPaint) {
            // Replaces every flag, which clears the fake bold set above, then turns anti-aliasing
            // back on.
            mPaint.setFlags(256);
            mPaint.setAntiAlias(true);
            mPaint.setTextSkewX(0.0F);
            mPaint.setUnderlineText(false);
            mPaint.setStrikeThruText(false);
        }
    }


    /**
     * When a background colour is set, it fills a band from paddingLeft before x to the line's
     * right edge, and from just above y to below the bottom padding. It then draws each phrase at
     * baseline y + lineHeight, moving x by the phrase width plus phraseSpace. The text size is the
     * line height.
     */
    protected void drawPhrases(Canvas cv, StyledParagraph p, Line line, Paint mPaint) {
        final int TOP_CORRECT = 1;
        float y = toPageY(line.y);
        float nextY = y + line.lineHeight;
        float x = line.x;

        float bgx = x - line.paddingLeft;
        MeasureTool mt = MeasureTool.getInstance();
        int bgColorType = p.getBgColorType();
        ReadTheme theme = mt.getTheme();
        if (bgColorType != 0) {
            mPaint.setColor(theme.getColor(bgColorType));
            cv.drawRect(bgx, y - TOP_CORRECT, x + line.lineWidth,
                    nextY + line.paddingBottom, mPaint);
        }
        // Fake bold is turned on only for a non-bold typeface with fakeBold set, and off for other
        // non-bold typefaces. A bold typeface leaves the flag as drawLine set it.
        if (!p.getTypeface().isBold() && p.fakeBold) {
            mPaint.setFakeBoldText(true); //设置为粗体
        } else if (!p.getTypeface().isBold())
            mPaint.setFakeBoldText(false);
        mPaint.setTypeface(p.getTypeface());
        mPaint.setTextSize(line.lineHeight);
        applyParagraphColor(p, mPaint);
        List<Phrase> phrases = line.phrases;
        for (int i = 0; i < phrases.size(); i++) {
            Phrase phrase = phrases.get(i);
            cv.drawText(line.paragraph.getText(), phrase.start, phrase.end, x, nextY, mPaint);
            x += phrase.width;
            x += line.phraseSpace;
        }

    }

    /**
     * Draws a bar one resource line height thick, doubled for bold, starting at the vertical
     * middle of the line.
     */
    private void drawRule(Canvas cv, float startX, float startY, float endX,
                          boolean isBold, Paint mPaint) {
        int lineHeight = getLineHeight();
        if (isBold)
            lineHeight *= 2;
        cv.drawRect(startX, startY, endX, startY + lineHeight, mPaint);
    }


    /**
     * Uses lineWidth as the character size and stacks one character per row. Example: size 40 at
     * page y 100 puts baselines at 140, 180 and so on, for each index from start to end.
     */
    protected void drawCharacters(Canvas cv, StyledParagraph p, Line line, Paint mPaint) {

        float y = toPageY(line.y);
        float textSize = line.lineWidth;
        float x = line.x;
        float nextY = y + textSize;
        float bgx = x - line.paddingLeft;
        float bgy = y - line.paddingTop;
        MeasureTool mt = MeasureTool.getInstance();
        int bgColorType = p.getBgColorType();

        ReadTheme theme = mt.getTheme();
        if (bgColorType != 0) {
            mPaint.setColor(theme.getColor(bgColorType));
            cv.drawRect(bgx - 1, bgy, x + textSize, y + line.lineHeight, mPaint);
        }
        mPaint.setTypeface(p.getTypeface());
        mPaint.setTextSize(textSize);
        applyParagraphColor(p, mPaint);
        for (int i = line.start; i < line.end; i++) {
            cv.drawText(line.paragraph.getText(), i, i + 1, x, nextY, mPaint);
            nextY += textSize;
        }
    }

    /**
     * Priority is the show colour type, then the colour type, then the theme text colour; 0 means
     * unset.
     */
    private void applyParagraphColor(Paragraph p, Paint mPaint) {
        MeasureTool mt = MeasureTool.getInstance();
        int colorType = p.getColorType();
        int showColorType = p.getShowColorType();
        ReadTheme theme = mt.getTheme();
        if (showColorType != 0) {
            mPaint.setColor(theme.getColor(showColorType));
        } else if (colorType != 0) {
            mPaint.setColor(theme.getColor(colorType));
        } else {
            mPaint.setColor(theme.textColor);
        }
    }

    /**
     * Converts a layout y to a canvas y so the first line lands at MeasureTool's top margin.
     * toScreenY is its exact inverse.
     */
    public float toPageY(float y) {
        MeasureTool mt = MeasureTool.getInstance();
        return y - topY + mt.getTopMargin();
    }

    public float toScreenY(float y) {
        MeasureTool mt = MeasureTool.getInstance();
        return topY + y - mt.getTopMargin();
    }

    private int lineHeightCache = -1;

    /**
     * Read from resources once per page and cached; a negative value means not yet loaded.
     */
    private int getLineHeight() {
        if (lineHeightCache < 0)
            lineHeightCache = BookReader.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.readlib_line_heith);
        return lineHeightCache;
    }

    /**
     * Valid only between resumePage and releasePage, while pageData is set.
     */
    public Bitmap getBitmap() {
        return pageData.getBitmap();
    }

    public float getFixedHeight() {
        return fixedHeight;
    }

    public int getWordCount() {
        return charCount;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean isAvaliable) {
        this.isAvailable = isAvaliable;
    }

    /**
     * Prints the total height, then each line on its own row, indented by two spaces where
     * indexInParagraph is 0.
     */
    @Override
    public String toString() {
        String s = "Page:" + totalHeight;

        s += "\n";
        for (int i = 0; i < lines.size(); i++) {
            Line l = lines.get(i);
            if (l.indexInParagraph == 0)
                s += "  ";
            s += l.getString();
            s += "\n";
        }
        return s;
    }

    public void onDestroy() {
    }


    /**
     * Resets the heights and lines only. topY, the word range, lastLineIndex, charCount and the
     * flags keep their values.
     */
    public void clear() {
        this.totalHeight = 0;
        this.contentHeight = 0;
        this.lines.clear();
    }

}
