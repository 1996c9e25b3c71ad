/*
 * Holds one paragraph of a chapter as a node of a doubly linked list through next and prev, along
 * with its text, its offset in the chapter content, its style flags and the lines laid out from
 * it. Content positions come from contentStart and the text length, while text positions always
 * run from 0 to that length.
 */
package com.hw.sixread.reading.view.paragraph;

import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.view.ParagraphContent;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of a chapter: its text, where that text sits in the chapter content (-1 = not part
 * of it, like the title), its style and its laid-out lines. Type 1 is body text, 2 the chapter title.
 */
public class Paragraph {
    public Paragraph next;
    public Paragraph prev;
    protected byte type;
    protected int index;
    protected String text;
    protected int contentStart;
    protected boolean bold;
    protected ParagraphContent block;
    private List<Line> lines = new ArrayList<Line>();

    public Paragraph(byte type, String text, int contentStart) {
        this.type = type;
        this.text = text;
        this.contentStart = contentStart;
    }

    public byte getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getContentStart() {
        return contentStart;
    }

    public int getContentEnd() {
        // With contentStart 120 and 35 characters, the content runs to 155; a negative start gives
        // -1.
        return contentStart < 0 ? -1 : contentStart + text.length();
    }

    public int getTextStart() {
        return 0;
    }

    public int getTextEnd() {
        return text.length();
    }

    /**
     * The same range as the content positions, under another name.
     */
    public int getStartIndex() {
        return getContentStart();
    }

    public int getEndIndex() {
        return getContentEnd();
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the list itself rather than a copy, so lines added by callers stay with the
     * paragraph.
     */
    public List<Line> getLines() {
        return lines;
    }

    public boolean isFlagged() {
        return false;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return false;
    }

    public float getSkewX() {
        return -0.25f;
    }

    public int getDecoration() {
        return 0;
    }

    public int getColorType() {
        return 0;
    }

    public int getShowColorType() {
        return 0;
    }

    public ParagraphContent getBlock() {
        return block;
    }

    public void setBlock(ParagraphContent block) {
        this.block = block;
    }
}
