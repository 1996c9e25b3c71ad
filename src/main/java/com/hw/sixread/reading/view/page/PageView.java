/*
 * Draws the reading view on a canvas using pageItems, pageAnimation and paint inherited from
 * PageTurnTouchView. With no page items it draws an empty page. With animation type 3 it draws the
 * second item's bitmap at the origin, then the first item's bitmap shifted by its left offset,
 * then a shadow strip at the first page's right edge. Any other type is handed to drawByAnimation.
 */
package com.hw.sixread.reading.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 绘制当前页面和后一页的图像，以及翻页时的书页阴影
 *
 */

public class PageView extends PageTurnTouchView {

	/**
	 * 翻页时，书页边的突出阴影
	 */
		// gradient that indicates the page edge
		protected Drawable pageShadow = null;
		
	/**
	 * 构造函数。
	 */
	public PageView(Context context) {
		super(context);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		System.currentTimeMillis();
		if (pageItems.size() == 0) {
			drawEmptyPage(canvas);
		} else if (pageAnimation.getType() == 3) {
			// 显示出当前页后面的一页，可能为空。
			if (pageItems.size() > 1) {
				// The second item is drawn first so the current page, drawn next, covers it.
				PageItem pw = pageItems.get(1);
				Bitmap bm=pw.getCurrentPage().getBitmap();
				if(bm==null){
					bm=pw.getCurrentPage().getBitmap();
				}
				if(bm!=null){
					canvas.drawBitmap(pw.getCurrentPage().getBitmap(),
							0, 0, paint);
				}
			}
			// 将当前页显示在前面。一般情况下，pageItems.size()>=1
			if (pageItems.size() > 0) {
				PageItem pw = pageItems.getFirst();
				if (pw.getCurrentPage().getBitmap() != null) {
					canvas.drawBitmap(pw.getCurrentPage().getBitmap(),
							pw.getPageLeft(), 0, paint);
				}
			}
			// 显示阴影矩形
			if (pageItems.size() > 1 && pageShadow != null) {
				PageItem pw = pageItems.getFirst();
				// draw the drop shadow. A copy of the bounds, so setBounds sees the change.
				Rect shadowRec = this.pageShadow.copyBounds();
				// The strip runs from the page's right edge for the drawable's intrinsic width.
				// For example, right 600 and width 20 give 600 to 620, spanning top 0 to the page
				// height.
				shadowRec.left = (int) pw.getPageRight();
				shadowRec.right = shadowRec.left
						+ pageShadow.getIntrinsicWidth();
				shadowRec.top = 0;
				shadowRec.bottom = (int) pw.getPageHeight();
				pageShadow.setBounds(shadowRec);
				pageShadow.draw(canvas);
			}
		
		} else if (pageAnimation.getType() != 3) {
			drawByAnimation(); 
		}
	}

	/**
	 * Passing null turns the shadow off, since onDraw checks for null.
	 */
	public void setPageShadow(Drawable pageShadow) {
		this.pageShadow=pageShadow;
	}
}
