/*
 * Extends the paged list holder so its own list holds shelf books, and nests a second list holder
 * for the read record.
 */
package com.hw.sixread.entity;

import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.reading.data.entity.BookData;

/**
 * The server's shelf: data = the books on the shelf, read_record.data = the books the user has read.
 */
public class BookshelfInfo extends BaseListEntity<BookData> {
    private BaseListEntity<BookData> read_record;

    public BaseListEntity<BookData> getRead_record() {
        return read_record;
    }
}
