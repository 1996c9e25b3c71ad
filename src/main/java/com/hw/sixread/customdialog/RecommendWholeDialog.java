/*
 * Shows a centered dialog that lists recommended books in a three-column grid. It has a "more"
 * button that starts an activity by intent action and a close button that dismisses the dialog.
 * The layout is inflated through data binding. The books go to a WholeBookAdapter, which shows at
 * most three of them.
 */
package com.hw.sixread.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.hw.sixread.customdialog.adapter.WholeBookAdapter;
import com.hw.sixread.customdialog.binding.RecommendWholeBinding;
import com.hw.sixread.customdialog.data.WholeBookInfo;

import java.util.ArrayList;

public class RecommendWholeDialog extends Dialog implements View.OnClickListener{

    private RecommendWholeBinding binding;
    private WholeBookAdapter adapter;
    /**
     * Kept so onClick can start the activity.
     */
    private Context context;

    public RecommendWholeDialog(final Context context, ArrayList<WholeBookInfo> datas, int themeResId){
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);

        this.context = context;
        // Inflated with no parent, so the binding's root becomes the whole content view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_recommend_whole, null, false);
        setContentView(binding.getRoot());

        adapter = new WholeBookAdapter(context, datas);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, DialogConstants.SPAN_COUNT));

        // Both buttons go to onClick below, which tells them apart by view id.
        binding.moreButton.setOnClickListener(this);
        binding.finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The "more" button fires an implicit intent with a custom action. Views with any other id
        // do nothing.
        if(v.getId() == R.id.bt_more){
            context.startActivity(new Intent("android.intent.action.sixread_whole"));
        }else if(v.getId() == R.id.iv_finish){
            RecommendWholeDialog.this.dismiss();
        }
    }
}
