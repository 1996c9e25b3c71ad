/*
 * Splits the chapter text at each '\n', trims whitespace off both ends of every line, and drops
 * lines that end up empty. The resulting paragraphs are linked into a doubly linked list whose
 * index field matches list position. Returns an Object[] of two elements, the list at 0 and the id
 * map at 1, so callers must cast both.
 */
package com.hw.sixread.reading.view.paragraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a chapter's plain text into paragraphs: the title first, then one paragraph per non-blank
 * line, trimmed, keeping its offset in the content. Plain text has no ids, so the id map stays empty.
 */
public class ParagraphParser {

    public static Object parse(String chapterName, String content) {
        List<Paragraph> list = new ArrayList<Paragraph>();
        // A title of only whitespace is skipped, so the first body paragraph then gets index 0.
        if (chapterName != null && chapterName.trim().length() > 0) {
            // The title is not taken from content, so it gets -1 instead of an offset.
            StyledParagraph title = new StyledParagraph((byte) 2, chapterName.trim(), -1);
            title.bold = true;
            add(list, title);
        }
        if (content == null)
            content = "";
        int pos = 0;
        while (pos < content.length()) {
            int end = content.indexOf('\n', pos);
            if (end < 0)
                end = content.length();
            int s = pos;
            int e = end;
            // Example: a line "  ab \r" starting at pos 10 gives s=12 and e=14, so the paragraph
            // is "ab" at offset 12; the '\r' of a CRLF line is trimmed as whitespace.
            while (s < e && Character.isWhitespace(content.charAt(s)))
                s++;
            while (e > s && Character.isWhitespace(content.charAt(e - 1)))
                e--;
            if (e > s)
                add(list, new StyledParagraph((byte) 1, content.substring(s, e), s));
            // Steps past the '\n'. When no '\n' was found, end is content.length() and the loop
            // ends, so a trailing '\n' never adds an empty paragraph.
            pos = end + 1;
        }
        return new Object[]{list, new HashMap<String, Paragraph>()};
    }

    /**
     * Links the paragraph to the current last element, so paragraphs must be added in reading
     * order.
     */
    private static void add(List<Paragraph> list, Paragraph p) {
        p.index = list.size();
        if (!list.isEmpty()) {
            p.prev = list.get(list.size() - 1);
            p.prev.next = p;
        }
        list.add(p);
    }
}
