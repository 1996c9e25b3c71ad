/*
 * A paragraph of fixed type 7 that also holds child paragraphs in a list, returned live for
 * callers to fill.
 */
package com.hw.sixread.reading.view.paragraph;

import java.util.ArrayList;
import java.util.List;

/**
 * A type 7 paragraph made of child paragraphs whose text ranges index into its own text.
 */
public class CompositeParagraph extends Paragraph {
    private List<Paragraph> children = new ArrayList<Paragraph>();

    public CompositeParagraph(String text, int contentStart) {
        super((byte) 7, text, contentStart);
    }

    public List<Paragraph> getChildren() {
        return children;
    }
}
