/*
 * Loads images into ImageViews with Glide, always through the context held in UserSession.context.
 * Each method does nothing for a null or empty URL, so the view keeps whatever it showed before.
 * Covers and avatars whose URL contains "default" load a bundled drawable instead. The two bitmap
 * methods decode into an 800×600 SimpleTarget and set the bitmap themselves, and the second does
 * so only if the view's tag still matches the URL.
 */
package com.hw.sixread.lib.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hw.sixread.lib.R;
import com.hw.sixread.lib.UserSession;

public class ImageLoader {

	/**
	 * Any URL containing "default" anywhere, not only an exact match, shows the bundled cover.
	 * Other URLs show that same cover as a placeholder and are center-cropped. No error drawable
	 * is set for this load.
	 */
	public static void loadBookCover(String url, ImageView iv) {
		if (!TextUtils.isEmpty(url)){
            if (url.contains("default")){
                Glide.with(UserSession.context).load(R.mipmap.iv_default_bookcover)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//设置资源不跳过缓存
                        .into(iv);
            }else {
                Glide.with(UserSession.context).load(url).placeholder(R.mipmap.iv_default_bookcover).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//设置资源不跳过缓存
                        .into(iv);
            }
		}
	}

    /**
     * Shows its own loading placeholder and caches all sizes on disk, but does not crop.
     */
    public static void loadCollectCover(String url, ImageView iv){
        if (!TextUtils.isEmpty(url)){
            Glide.with(UserSession.context)
            .load(url).placeholder(R.mipmap.iv_bookcollect_load)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv);

        }
    }

    public static void loadBanner(String url, ImageView iv) {
        if (!TextUtils.isEmpty(url)){
            Glide.with(UserSession.context)
                    .load(url).placeholder(R.mipmap.iv_banner_load)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * No placeholder is set, so the view keeps its previous image until the load finishes; a
     * failed load shows the default avatar.
     */
    public static void loadUserImage(String url, ImageView iv) {
        if (!TextUtils.isEmpty(url)){
            if (url.contains("default")){
                Glide.with(UserSession.context)
                        .load(R.mipmap.userimage_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
            }else {
                Glide.with(UserSession.context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.userimage_default)
                        .into(iv);
            }

        }
    }

    /**
     * The SimpleTarget asks Glide for the bitmap at 800×600 instead of the view's measured size
     * and is not bound to the view, so onResourceReady must set the bitmap itself. Unlike the
     * loads above, no disk cache strategy is set here.
     */
    public static void loadCompressedBitmap(String url, final ImageView iv) {
        if (!TextUtils.isEmpty(url)){
            Glide.with(UserSession.context)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(800,600) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            //通过iv加载展示
                            displayBitmap(resource,glideAnimation);
                        }

                        public void displayBitmap(Bitmap resource,GlideAnimation<? super Bitmap> glideAnimation) {
                            iv.setImageBitmap(resource);
                            // Bitmap.getByteCount exists only from API level 12, so the size log
                            // is skipped on older devices; the view is set either way.
                            if (Build.VERSION.SDK_INT >= 12) {
                                Log.d("ImageLoader", "压缩后图片的大小" + (resource.getByteCount()) /1024 + "KB"
                                        + "宽度为" + resource.getWidth()
                                        + "高度为" + resource.getHeight());
                            }
                        }
                    });
        }
    }

    /**
     * The caller must set the view's tag to this URL before calling. When decoding ends, the
     * bitmap is applied only if the tag still equals the URL, so a view reused for another URL
     * keeps its newer image. A null tag or a different String gets nothing, and a tag that is not
     * a String throws ClassCastException.
     */
    public static void loadBitmapIfCurrent(final String url, final ImageView iv) {
        if (!TextUtils.isEmpty(url)){
            Glide.with(UserSession.context)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(800,600) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            displayIfCurrent(resource, glideAnimation);
                        }

                        public void displayIfCurrent(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            String tag = (String)iv.getTag();
                            if (url.equals(tag)) {
                                iv.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }
}
