/*
 * Carries the recommend tab's answer, a banner list and a list of recommendation blocks, read only
 * through getters.
 */
package com.hw.sixread.entity;

import com.hw.sixread.banner.BannerInfo;
import com.hw.sixread.comment.entity.BaseEntity;
import com.hw.sixread.recomment.lib.BookRecommendData;

import java.util.List;

/**
 * The recommend tab's answer: the banners and the recommendation blocks.
 */
public class BookRecommend extends BaseEntity {
    private List<BannerInfo> banner;
    private List<BookRecommendData> list;

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public List<BookRecommendData> getList() {
        return list;
    }
}
