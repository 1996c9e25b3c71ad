package com.hw.sixread.reading.listener;

import com.hw.sixread.lib.entity.BookInfo;

/**
 * 阅读中的常用功能
 */
public interface ReadingEventListener {

    /**
     * Notification callbacks. getBookInfo is the only member that returns a value.
     */
    public void onCloseMenu();

    public void onThemeColorChanged(int color);//-----//阅读主题颜色变化回调，color 为状态栏颜色，-1 不变

    public void onExitReading();  //---- 结束阅读

    public void onAddBookmark();   //---//阅读书签添加

    public void onDownloadBook();    //----- 离线下载

    public void onRelayout();   //---//阅读字体大小或屏幕方向变化回调

    public void onOpenCatalog(); //---// 菜单栏目录 的回调

    public BookInfo getBookInfo();//-----获取书籍整体信息
}
