/*
 * Builds and fills one carousel page. createView inflates the item layout and keeps its image and
 * title views in fields, and UpdateUI then loads the entry's image URL and sets its title into
 * those same views. Since the views live in fields, UpdateUI only works on a holder whose
 * createView has already run.
 */
package com.hw.sixread.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.hw.sixread.lib.utils.ImageLoader;

public class BannerViewHolder implements Holder<BannerInfo> {
        /**
        * banner组件
        */
        private ImageView imageView;
        private TextView titleView;

        @Override
        public View createView( Context context) {
        //加载布局
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_banner, null);
            imageView = (ImageView)view.findViewById(R.id.iv_banner);
            // FIT_XY stretches the image over the whole page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            titleView=(TextView)view.findViewById(R.id.tv_banner_title);
            return view;
        }

        @Override
        public void UpdateUI( Context context, int position, BannerInfo bannerEntity) {
        //数据绑定
            ImageLoader.loadBanner(bannerEntity.getImg_url(),imageView);
            titleView.setText(bannerEntity.getTitle());
        }
}
