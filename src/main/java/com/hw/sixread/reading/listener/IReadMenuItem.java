package com.hw.sixread.reading.listener;

import android.content.Context;
import android.view.View;

import com.hw.sixread.reading.data.entity.ReadInfo;

import java.io.Serializable;

/**
 * 阅读页面菜单项
 */
public interface IReadMenuItem extends Serializable {
    /**  白天模式 **/
    public static final int DAY = 1;
    /**  夜间模式 **/
    public static final int NIGHT = 2;

    /**
     * 返回阅读工具栏的菜单项
     */
    public View menuItemView(Context context);

    /**
     * 菜单项被点击后回调
     */
    public void onMenuItemClick(Context context, ReadInfo readInfo, ReadingEventListener listener);

    /**
     * 切换夜间模式和白天模式
     */
    public void onSwitchDayOrNight(int read_model);
}
