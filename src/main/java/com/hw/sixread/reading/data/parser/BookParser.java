/*
 * Abstract source of page header text for a chapter id and character index.
 */
package com.hw.sixread.reading.data.parser;

/**
 * Gives the page header of a book whose blocks carry none.
 */
public abstract class BookParser {
    public abstract String getHeaderText(int chapterId, int charIndex);
}
