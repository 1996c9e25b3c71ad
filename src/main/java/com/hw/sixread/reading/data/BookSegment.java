/*
 * Plain holder of one chapter's text and metadata: the m_ fields are public and set directly,
 * while ids and neighbour links use accessors. PageScheduler.addBlock compares chapterId to refuse
 * a chapter it already holds. ParagraphContent matches the previous and next chapter ids against
 * another block's chapterId to tell adjacency, and treats a null segment or segmentId 0 as the
 * start of a chapter.
 */
package com.hw.sixread.reading.data;

/**
 * One chapter as handed to the reader: its text (m_data) and purchase state.
 */
public class BookSegment {
    public Object m_data;
    public String m_chapterName;
    public String m_bookName;
    public int m_showStart;
    public int m_charIndexInChapter;
    public int m_type;
    public int m_word_count;
    public double m_price;
    public double m_whole_price;
    public int m_is_buy;
    public int m_is_vip;
    public int m_book_status;
    private int bookId;
    private int chapterId;
    private int chapterIndex;
    /**
     * 0 marks the first block of a chapter for ParagraphContent.isChapterStart.
     */
    private int segmentId;
    /**
     * follows and precedes compare these with the other block's chapterId; an unset id is 0.
     */
    private int prev_chapter_id;
    private int next_chapter_id;
    private int index;
    private String lineText;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public int getPrev_chapter_id() {
        return prev_chapter_id;
    }

    public void setPrev_chapter_id(int prev_chapter_id) {
        this.prev_chapter_id = prev_chapter_id;
    }

    public int getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(int next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLineText() {
        return lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }
}
