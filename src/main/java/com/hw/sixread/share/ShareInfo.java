/*
 * Plain holder filled through setters, with every field null, or 0 for shareType, until set. Only
 * content, title and titleUrl have getters here, and ShareDialog builds its subject and text from
 * those three.
 */
package com.hw.sixread.share;

/**
 * What a share hands on: text, image, title with its link, and the site it comes from.
 */
public class ShareInfo {
    private String content;
    private String imageUrl;
    private String title;
    private String titleUrl;
    private String site;
    private String siteUrl;
    private int shareType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
