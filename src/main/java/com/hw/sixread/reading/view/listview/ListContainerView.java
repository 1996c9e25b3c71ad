/*
 * Builds a vertical container with an optional top bar above a frame. The frame stacks an
 * empty-state view, a list with a hint row under it, and an inflated bottom bar pinned over the
 * lower edge. showEmptyView and showListView switch between the empty view and the list.
 * setEditMode shows or hides the bottom bar and the hint row together. Subclasses get the bar's
 * button clicks through onClick, which does nothing here.
 */
package com.hw.sixread.reading.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.sixread.reading.R;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.view.EmptyView;
import com.hw.sixread.reading.view.widget.TopView;

public abstract class ListContainerView extends LinearLayout implements View.OnClickListener {

    /**
     * This stays null unless the constructor was asked for a top bar, so callers must check it.
     */
    public TopView topView = null;
    protected EmptyView emptyView = null;
    protected ListView listView = null;
    protected LinearLayout bottomView = null;
    protected TextView hintView = null;

    public ListContainerView(Context context, AttributeSet attrs,boolean needTopView) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // The top bar gets its own row above the frame, and its right-hand buttons start hidden.
        if(needTopView) {
        	topView = new TopView(getContext());
            LinearLayout.LayoutParams llpfw=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            topView.setLayoutParams(llpfw);
            topView.setRightButtomsVisibility(android.view.View.GONE);
            addView(topView);
        }
        
        // A FrameLayout draws its children in the order they are added, so later children sit on
        // top of earlier ones.
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams llpff=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(llpff);  
        
        android.widget.FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        emptyView = new EmptyView(getContext());
        emptyView.setLayoutParams(flp);
        // The empty view is added first, so the list layout covers it until showEmptyView hides
        // the list.
        frameLayout.addView(emptyView);
        
        LinearLayout layout1 = new LinearLayout(getContext());
        layout1.setLayoutParams(llpff);
        // Bottom gravity keeps the list and hint row against the lower edge of the frame.
        layout1.setGravity(Gravity.BOTTOM);
        layout1.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getContext());
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);

        LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // With weight 1 the list takes whatever height is left after the fixed 60dp hint row.
        lvlp.weight = 1;
        layout1.addView(listView,lvlp);
        
        hintView = new TextView(getContext());
        // The hint row is the same 60dp as the bottom bar. When both are shown, the list ends
        // above the bar instead of running under it.
        LinearLayout.LayoutParams bvlp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ReadConfig.dpToPx(getContext(), 60f));
        bvlp.weight = 0;
        layout1.addView(hintView,bvlp);
        
        frameLayout.addView(layout1);
        
        // The bar is inflated with no parent, so its layout params must be set by hand below.
        bottomView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_bottom_view, null);
        android.widget.FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,ReadConfig.dpToPx(getContext(), 60f));
        flp2.gravity = Gravity.BOTTOM;
        bottomView.setLayoutParams(flp2);
        frameLayout.addView(bottomView);
        addView(frameLayout);
        // The bar and hint row start hidden until setEditMode(true).
        bottomView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        // findViewById returns null if list_bottom_view lacks one of these ids, and the call on it
        // would then throw.
        bottomView.findViewById(R.id.groupone).setOnClickListener(this);
        bottomView.findViewById(R.id.grouptwo).setOnClickListener(this);
        bottomView.findViewById(R.id.groupthree).setOnClickListener(this);
    }
    
    /**
     * Both views switch together, so the list shrinks by exactly the space the overlaid bar
     * covers.
     */
    public void setEditMode(boolean editMode) {
        bottomView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        hintView.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the list reveals the empty view underneath it in the frame.
     */
    public void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showListView(){
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Subclasses override this to react to the three bottom-bar buttons.
     */
    @Override
    public void onClick(View v) {

    }


}
