/*
 * getHeaderText returns null for every chapter id and character index, so no header text comes
 * from this parser.
 */
package com.hw.sixread.reading.data.parser;

/**
 * Parser of the books laid out on the device: their headers come from the blocks, so it gives none.
 */
public class LocalParser extends BookParser {
    @Override
    public String getHeaderText(int chapterId, int charIndex) {
        return null;
    }
}
