/*
 * layout fills each one with a single character (end = start + 1) and that character's measured
 * width.
 */
package com.hw.sixread.reading.data;

/**
 * A run of characters of one line, drawn at once: [start, end) of the paragraph text.
 */
public class Phrase {
    public int start;
    public int end;
    public float width;
}
