/*
 * IDS and MODES are parallel arrays: the view at IDS[i] selects the label MODES[i]. onCreate marks
 * and colours the entry equal to ReadConfig.pageMode. A click stores the matching label in both
 * the static config and the preferences, tells the listener, and closes the dialog. The listener
 * receives the clicked view's text rather than the MODES entry.
 */
package com.hw.sixread.reading.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.reading.R;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.config.ReadPrefs;

/**
 * Lets the reader choose the page mode: cover ("仿真翻页"), slide ("水平滑屏") or vertical scroll
 * ("上下滑屏"). The choice is stored in ReadConfig.pageMode and the "PageMode" preference; the
 * reader picks it up when it resumes.
 */
public class PageModeDialog extends Dialog implements View.OnClickListener {

    public interface PageModeListener {
        void onPageModeSelected(String modeLabel);
    }

    /**
     * The order must match MODES, so adding a mode needs an entry in both arrays.
     */
    private static final int[] IDS = {R.id.tv_pagemode_cover, R.id.tv_pagemode_slide, R.id.tv_pagemode_vertical};
    private static final String[] MODES = {"仿真翻页", "水平滑屏", "上下滑屏"};

    private PageModeListener pageModeListener;

    public PageModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setPageModeListener(PageModeListener pageModeListener) {
        this.pageModeListener = pageModeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_page_mode);
        for (int i = 0; i < IDS.length; i++) {
            TextView item = (TextView) findViewById(IDS[i]);
            item.setOnClickListener(this);
            // This is an exact string comparison; if pageMode holds none of the labels, no entry
            // is marked.
            item.setSelected(MODES[i].equals(ReadConfig.pageMode));
            // The colour is chosen from the selected state, so the highlight and the selection
            // always agree.
            item.setTextColor(item.isSelected() ? Color.parseColor("#d23b30") : Color.parseColor("#333333"));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i]) {
                ReadConfig.pageMode = MODES[i];
                // Kept in the static config for the running reader and saved to preferences so the
                // choice survives a restart.
                ReadPrefs.getInstance().put("PageMode", MODES[i]);
                ReadPrefs.getInstance().save();
                if (pageModeListener != null)
                    pageModeListener.onPageModeSelected(((TextView) v).getText().toString());
            }
        }
        // Dismisses on every click it receives, whether or not a mode matched.
        dismiss();
    }
}
