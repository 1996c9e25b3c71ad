/*
 * Produced by ParagraphContent.layout: each line records its range of the paragraph text, its
 * position and size, and one Phrase per character; pages are filled with these lines in order.
 */
package com.hw.sixread.reading.data;

import com.hw.sixread.reading.view.paragraph.Paragraph;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out line: [start, end) of its paragraph's text, at y in the block's coordinates.
 */
public class Line {
    public Paragraph paragraph;
    public int start;
    public int end;
    public int indexInParagraph;
    public float x;
    public float y;
    public float lineHeight;
    public float lineWidth;
    public float paddingBottom;
    public float paddingLeft;
    public float paddingTop;
    public float phraseSpace;
    public List<Phrase> phrases = new ArrayList<Phrase>();

    public String getString() {
        // Needs paragraph set and 0 <= start <= end <= text length, otherwise the call throws.
        return paragraph.getText().substring(start, end);
    }
}
