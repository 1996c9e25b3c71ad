package com.hw.sixread.reading.data.entity;

import com.hw.sixread.comment.entity.BaseListEntity;

/**
 * The chapter content answer: {"data": [chapter], "can_buy_allbook": bool}.
 */
public class ReadChapterInfoEntity<T> extends BaseListEntity<T> {
    private boolean can_buy_allbook;

    public boolean isCan_buy_allbook() {
        return can_buy_allbook;
    }
}
