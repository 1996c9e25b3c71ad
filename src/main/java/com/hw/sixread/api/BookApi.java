package com.hw.sixread.api;

/**
 * The app server's book calls.
 */
public interface BookApi {
    // recommend tab

    // rank, category, offers and search

    // bookshelf

    // book detail, directory and rewards
}
