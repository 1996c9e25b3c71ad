package com.hw.sixread.reading.listener;

import com.hw.sixread.lib.entity.BookInfo;

/**
 * 阅读中的常用功能
 */
public interface ReadingEventListener {

    /**
     * Notification callbacks. getBookInfo is the only member that returns a value.
     */
    public void onReadingStart();

    public void onFontSizeChanged(int fontSize);//-----//阅读字体大小变化回调

    public void onSettingsOpen();  //---// 菜单栏设置  的回调

    public void onCatalogOpen();   //---// 菜单栏目录 的回调

    public void onBookmarkAdd();    //---//阅读书签添加

    public void onReadingStop();   //---- 结束阅读

    public void onDownloadStart(); //----- 离线下载

    public BookInfo getBookInfo();//-----获取书籍整体信息
}
