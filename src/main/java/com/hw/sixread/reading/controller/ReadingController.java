/*
 * Process-wide singleton holding one Book, whose parser is always a LocalParser, so header text
 * asked for through it is null. getInstance is synchronized, so concurrent first calls still
 * create a single instance.
 */
package com.hw.sixread.reading.controller;

import com.hw.sixread.reading.data.parser.BookParser;
import com.hw.sixread.reading.data.parser.LocalParser;

/**
 * The book being laid out and the parser that reads it.
 */
public class ReadingController {
    private static ReadingController instance;
    private final Book book = new Book();

    public static synchronized ReadingController getInstance() {
        if (instance == null)
            instance = new ReadingController();
        return instance;
    }

    public Book getBook() {
        return book;
    }

    public static class Book {
        private final BookParser parser = new LocalParser();

        public BookParser getParser() {
            return parser;
        }
    }
}
