/*
 * Turns book pages sideways over a strip of PageItems laid side by side. During a drag, scrollBy
 * gathers horizontal movement into scrollOffset and queues message 3; relayoutPages later spends
 * that offset by dropping, adding and positioning pages. Taps either hit purchase regions or turn
 * the page. Releasing a drag, tapping, or calling turnPage sends message 1 or 2. handleMessage
 * then starts a PageScroller animation, and computeScroll feeds it back into scrollBy frame by
 * frame. touchState ties these together: 0 is idle or possible tap, 2 is dragging, 3 is settling
 * with touch ignored, and -1 follows a long press.
 */
package com.hw.sixread.reading.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.hw.sixread.reading.controller.PageClickHandler;
import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.scroll.PageScroller;
import com.hw.sixread.reading.view.screen.BookReader;

public class PageTurnTouchView extends BasePageView {

	protected PageScroller scroller = null;

	protected long tapTimeout = 0;

	/**
	 * This is the drag distance that decides whether a release turns the page. It is recomputed on
	 * every event as a tenth of the view width, for example 108px on a 1080px view.
	 */
	protected int edgeWidth = 0;

	/**
	 * Pixels gathered by scrollBy but not yet applied; relayoutPages uses them and then resets
	 * this to zero.
	 */
	protected int scrollOffset = 0;

	/**
	 * This is valid only during relayoutPages. It starts at the first page's left edge and shifts
	 * as pages are dropped or added at the front.
	 */
	private int pageOffset = 0;

	public PageTurnTouchView(Context context) {
		super(context);
		scroller = new PageScroller(getContext());

		tapTimeout = ViewConfiguration.getTapTimeout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final float x = event.getX();
		final float y = event.getY();
		final int action = event.getAction();

		boolean retValue = true;
		// Events the gesture detector consumes never reach the drag and tap logic.
		if (gestureDetector.onTouchEvent(event)) {
			retValue = false;
		} else {
			// While a settle animation runs, touches are ignored so they cannot fight the
			// scroller.
			if (touchState == 3)
				retValue = false;
			else {
				edgeWidth = getWidth() / 10;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					this.downX = event.getX();
					lastX = x;
					lastY = y;
					// These thirds define the center menu zone; for example, a 1080x1920 view
					// gives x from 360 to 720 and y from 640 to 1280.
					thirdWidth = getWidth() / 3;
					twoThirdsWidth = thirdWidth * 2f;
					thirdHeight = getHeight() / 3;
					twoThirdsHeight = thirdHeight * 2f;
					
					buyLeft = measureTool.getPageHorizontalSpacing()+measureTool.getLineHeight();
					buyRight = buyLeft + measureTool.getFontSize()*10;
					
					buyTop =  measureTool.getTopMargin()*2  + measureTool.getLineSpacing();
					buyBottom =  buyTop+ measureTool.getFontSize() + measureTool.getFontSize()*2;

					// The hit regions are refreshed only when a title rect exists; otherwise the
					// regions from an earlier touch stay in force.
					if (measureTool.getTitleRect() != null) {
						jumpTop = measureTool.getTitleRect().top;
						jumpBottom = measureTool.getTitleRect().bottom;
						jumpLeft = measureTool.getTitleRect().left;
						jumpRight = measureTool.getTitleRect().right;
						if(measureTool.getContentRect() != null){					
							nextTop = measureTool.getContentRect().top;
							nextBottom = measureTool.getContentRect().bottom;
							nextLeft = measureTool.getContentRect().left;
							nextRight = measureTool.getContentRect().right;						
						}
						checkTop = measureTool.getHeaderY()-measureTool.dpToPx(5f);
						checkBottom = measureTool.getHeaderY()+measureTool.getCheckboxNormal().getHeight()+measureTool.dpToPx(5f);
						checkLeft = measureTool.getPageSpacing()-measureTool.dpToPx(5f);
						checkRight = measureTool.getPageSpacing()+measureTool.getCheckboxNormal().getWidth()+measureTool.dpToPx(5f);
						
						monthTop = measureTool.getMonthY()-measureTool.dpToPx(15f);
						monthBottom = measureTool.getMonthY()+measureTool.dpToPx(15f);
						monthLeft = measureTool.getMonthX()-measureTool.dpToPx(100f);
						monthRight = measureTool.getMonthX()+measureTool.dpToPx(100f);
					}
					setTouchState(0);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchState == 0) {
						final int xDiff = (int) Math.abs(lastX - x);
						final int yDiff = (int) Math.abs(lastY - y);

						// Horizontal movement past the slop starts a drag. lastX resets here so
						// the slop distance is not applied as a jump.
						if (xDiff > touchSlop) {
							setTouchState(2);
							lastX = x;
							lastY = y;
						} else if (yDiff > touchSlop) {
							// vertical movement is ignored
						}
					} else if (touchState == 2) {
						int delta = (int) (event.getX() - lastX);
						// Moves of one pixel or less are skipped so jitter does not queue a
						// scroll.
						if (Math.abs(delta) > 1) {
							lastX = x;
							lastY = y;
							scrollCode = scrollBy(delta);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// A locked view reports the touch, but a running drag still settles through
					// the fall-through below.
					if (locked) {
						if (bookCallBack != null)
							bookCallBack.onLockedTouch();
					} else if (touchState == 0) {
						BookReader.getInstance().getSimpleBookSegment();
						int isBuy = BookReader.getInstance().getChpaterJumpBuy();
						// A nonzero chapter-buy flag enables the purchase regions, checked in this
						// order: title, content, checkbox, then buy line. Only the first match
						// fires.
						if (isBuy != 0 && jumpTop < y && jumpBottom > y && jumpLeft < x && jumpRight > x ) {
							clickListener.onSubscribeClick();
						} else if (measureTool.getContentRect() != null
								&& isBuy != 0 && nextTop < y && nextBottom > y && nextLeft < x && nextRight > x ) {
							clickListener.onBuyMoreClick();
						} else if (isBuy != 0 && checkTop < y && checkBottom > y && checkLeft < x && checkRight > x ) {
							clickListener.onToggleAutoBuy();
						} else if (isBuy != 0
								&& buyTop < y
								&& buyBottom > y
								&& buyLeft < x
								&& buyRight > x) {
							clickListener.onFreeReadClick();
						}
						else if (x < 0) {
							if (pageItems.size() > 0 && pageSource
									.hasPreviousPage(pageItems.getLast().getCurrentPage())) {
								Log.d("========", "scroll onTouch.Left1");
								
								// Message 2 settles onto the previous page already in the strip;
								// with no previous page, the callback takes over.
								handler.sendEmptyMessage(2);
							} else {
								if (bookCallBack != null)
									bookCallBack.onPreviousPage();
							}
						} else if (x > 0) {
							// A tap in the middle third, both across and down, opens the menu
							// instead of turning the page.
							if (thirdHeight < y && y < twoThirdsHeight
									&& x > thirdWidth && x < twoThirdsWidth) {
								Log.d("========",
										"SmoothBookView.onTouchEvent.onCenterMenuClick");
								if (bookCallBack != null)
									bookCallBack.onCenterMenuClick();
							} else if (x < thirdWidth) {
								if (pageItems.size() > 0 && pageSource
										.hasPreviousPage(pageItems.getFirst().getCurrentPage())) {
									Log.d("========", "scroll onTouch.Left1");
									handler.sendEmptyMessage(2);
								} else {
									if (bookCallBack != null)
										bookCallBack.onPreviousPage();
								}
							} else if (x >= thirdWidth) {
								if (pageItems.size() > 0 && pageSource
										.hasNextPage(pageItems.getFirst().getCurrentPage())) {
									Log.d("========", "scroll onTouch.Right1");
									// Message 1 pushes the first page out to the left so the next
									// one fills the view.
									handler.sendEmptyMessage(1);
								} else {
									if (bookCallBack != null)
										bookCallBack.onNextPage();
								}
							}
						}
					} else if (touchState == 2) {
						// scrollCode -2 means the drag hit the first page, so the callback turns
						// back and the settle below is skipped. The code -3 does the same forward
						// at the last page.
						if (scrollCode == -2) {
							if (bookCallBack != null) {
								bookCallBack.onPreviousPage();
								break;
							}
						} else if (scrollCode == -3 && bookCallBack != null) {
							bookCallBack.onNextPage();
							break;
						}
					}
					// falls through: a finished drag settles on a page
				case MotionEvent.ACTION_CANCEL:
					if (touchState == 2) {
						int offset = (int) (event.getX() - downX);
						// A drag shorter than edgeWidth has its sign flipped, so the page snaps
						// back. On a 1080px view, a 50px drag to the right becomes -50 and sends
						// message 1, restoring the current page. A 200px drag sends message 2 and
						// shows the previous one.
						if (Math.abs(offset) < edgeWidth)
							offset = -offset;
						if (offset > 0) {
							handler.sendEmptyMessage(2);
						} else if (offset < 0) {
							handler.sendEmptyMessage(1);
						}
					}
					break;
				}
			}
		}
		return retValue;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap counts only when the first page sits exactly at x = 0, not partway through a
		// scroll.
		boolean retValue = false;

		if (pageItems.size() > 0) {

						if (pageItems.getFirst().getPageLeft() == 0f) {
							retValue = PageClickHandler.handleTap(
									pageItems.getFirst().getCurrentPage(), e, 0, 0f);
						}

		}

		if (retValue) {
			bookCallBack.onPageTap();
			invalidate();
		}

		return retValue;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// State -1 matches neither the drag nor the tap checks, so the rest of this gesture is
		// ignored.
		setTouchState(-1);
		int x = (int) e.getX();
		int y = (int) e.getY();

		for (PageItem pageItem : pageItems) {
			if (pageItem.getPageRect().contains(x, y)) {
				if (bookCallBack != null)
					bookCallBack.onPreviousPage();

				break;
			}
		}
	}

	/**
	 * Scrolls the pages of this view by the specified number of pixels.
	 * 
	 * @param offset
	 *            the amount of pixels to scroll by horizontally
	 * @return -2 or -3 if the offset was clamped at the first or last page, 1 if a scroll is pending, -1 otherwise
	 */
	@Override
	protected int scrollBy(int offset) {
		int retValue = -1;

		if ((pageSource != null) && pageSource.isReady()) {
			if ((offset != 0) && (pageItems.size() > 0)) {

				// At the first page, the offset is clamped so its left edge stops at 0. For
				// example, with the left edge at -30 and an offset of +50, the offset becomes 30.
				if ((pageSource.hasPreviousPage(pageItems.get(0)
						.getCurrentPage()) == false)
						&& ((pageItems.get(0).getPageLeft() + offset) > 0)) {

					offset = -(int) pageItems.get(0).getPageLeft();
					retValue = -2;
				} else if ((pageSource.hasNextPage(pageItems.getLast()
						.getCurrentPage()) == false)
						&& ((pageItems.getLast().getPageRight() + offset) < getRight())) {

					// At the last page, the offset is clamped so its right edge stops at the
					// view's right edge. For example, with the right edge at 1100, getRight at
					// 1080 and an offset of -50, the offset becomes -20.
					offset = (int) (getRight() - pageItems.getLast().getPageRight());
					retValue = -3;
				}
			}

			scrollOffset += offset;

			// A nonzero pending offset replaces -2 or -3 with 1, so the clamp codes come back only
			// when nothing is left to scroll.
			if (scrollOffset != 0) {
				handler.sendEmptyMessage(3);
				retValue = 1;
			}

		}
		return retValue;
	}


	/**
	 * Scrolls the first page out to the left so that the following page fills the view
	 */
	protected void settleFirstPage() {
		if (pageItems.size() > 0) {
			if (pageSource.hasNextPage(pageItems
					.getFirst().getCurrentPage())) {

				// Shifting by minus the first page's right edge puts the next page at x = 0; for
				// example, a right edge at 300 gives a shift of -300.
				final int distanceLeftToShift = (int) -pageItems.getFirst()
						.getPageRight();
				if (distanceLeftToShift != 0) {
					// State 3 blocks touch input until computeScroll sees that the scroller has
					// finished.
					setTouchState(3);
					scroller.startScroll(0, 0, 0, distanceLeftToShift, 0,
							Math.abs(350));
					postInvalidate();
				}
			}
		}
	}

	/**
	 * Scrolls the last page out to the right so that the preceding page fills the view
	 */
	protected void settleLastPage() {
		if (pageItems.size() > 0) {
			if (pageSource.hasPreviousPage(pageItems
					.getLast().getCurrentPage())) {
				// The last page's left edge moves to the right edge; for example, getRight 1080
				// and a left edge at 700 give +380.
				final int distanceLeftToShift = (int) (getRight() - pageItems
						.getLast().getPageLeft());
				if (distanceLeftToShift != 0) {
					setTouchState(3);
					scroller.startScroll(0, 0, 0, distanceLeftToShift, 0,
							Math.abs(350));
					postInvalidate();
				}
			}
		}
	}

	/**
	 * Advances a running settle animation and ends the settle state once it has finished.
	 */
	@Override
	public void computeScroll() {

		if (scroller.computeScrollOffset()) {
			// Only the change since the last frame is scrolled, so the moves add up to the full
			// settle distance.
			final int n = scroller.getCurrX() - scroller.getLastX();
			scroller.setLastX(scroller.getCurrX());
			final int scrollResult = scrollBy(n);
			// A negative result means nothing was queued, so a redraw is requested to keep the
			// animation advancing.
			if (scrollResult < 0) {
				postInvalidate();
			}
		} else if (touchState == 3) {
			if (bookCallBack != null) {
				bookCallBack.onScrollFinished();
			}
			setTouchState(0);
			postInvalidate();
		}
	}

	/**
	 * Applies the pending scroll offset: drops pages that left the view, adds pages on both sides and positions them.
	 */
	@Override
	protected void relayoutPages() {
		if ((pageSource != null) && pageSource.isReady()) {

			int left = 0;
			int right = 0;

			if (pageItems.size() != 0) {
				// Edges are taken before any pages are removed; the fill steps measure from them.
				left = (int) pageItems.getFirst().getPageLeft();
				right = (int) pageItems.getLast().getPageRight();
			}

			pageOffset = left;

			removeOffscreenPages(scrollOffset);

			fillTop(left, scrollOffset);

			fillBottom(right, scrollOffset);

			// Example: the first page's left edge is at -900 on a 1080px view and the offset is
			// -200. Its right edge lands at -20, so it is dropped and pageOffset becomes 180. The
			// remaining page is then placed at 180 - 200 = -20.
			positionPages(pageOffset + scrollOffset);

			scrollOffset = 0;
			pageOffset = 0;

			invalidate();
		} else {
			// A source that is not ready leaves the strip empty, and onDraw then draws the empty
			// page.
			pageItems.clear();
			invalidate();
		}
	}

	/**
	 * Creates a page item for the given page and adds it to the view
	 * 
	 * @param child
	 *            the page to wrap
	 * @param direction
	 *            0 to add it in front of the other pages, any other value to add it at the end
	 * @return the newly added page item
	 */
	private PageItem addPageView(HtmlPage child, int direction) {

		final PageItem pageItem = new PageItem();

		pageItem.setCurrentPage(child);

		if (direction == 0) {
			pageItems.addFirst(pageItem);
		} else {
			pageItems.addLast(pageItem);
		}
		// Only the size is set here; positionPages gives the page its position.
		pageItem.setPageWidth(getMyMeasuredWidth());
		pageItem.setPageHeight(getMyMeasuredHeight());


		return pageItem;
	}

	private void fillBottom(int right, int scrollOffset) {
		PageItem lastItem = null;

		if (pageItems.size() > 0)
			lastItem = pageItems.getLast();

		// Pages are appended while the strip's right edge, after the offset, falls short of the
		// view's right edge. With an empty strip, null is passed to the source.
		while ((right + scrollOffset) < getRight()
				&& pageSource.hasNextPage(lastItem == null ? null
						: lastItem.getCurrentPage())) {

			final HtmlPage newBottomChild = pageSource.getNextPage(lastItem == null ? null
					: lastItem.getCurrentPage());

			final PageItem currentItem = addPageView(newBottomChild, -1);

			right += currentItem.getPageWidth();

			lastItem = currentItem;
		}
	}

	/**
	 * Enqueues pages before the first visible page until it has enough coverage of the visible area to fulfill its needs
	 * 
	 * @param left
	 *            left edge of the first visible page
	 */
	private void fillTop(int left, int offset) {
		if (pageItems.size() > 0) {
			PageItem firstItem = pageItems.getFirst();

			while (((left + offset) > 0)
					&& pageSource.hasPreviousPage(firstItem.getCurrentPage())) {

				final HtmlPage newChild = pageSource.getPreviousPage(firstItem.getCurrentPage());

				firstItem = addPageView(newChild, 0);

				left -= firstItem.getPageWidth();

				// Each page added at the front moves the start point left by its width, so
				// existing pages keep their place.
				pageOffset -= firstItem.getPageWidth();
			}
		}
	}

	/**
	 * Removes pages outside the viewing area
	 * 
	 * @param offset
	 *            the pending scroll offset
	 */
	private void removeOffscreenPages(int offset) {
		int count = pageItems.size();

		// At least one page is always kept, so the strip never empties here.
		if (count > 1) {
			PageItem topmostItem = pageItems.getFirst();

			while (null != topmostItem && topmostItem.getPageRight() + offset <= 0) {
				final PageItem dtor = pageItems.removeFirst();
				recyclePageItem(dtor);
				count--;
				// Dropping a page at the front moves the start point right by that page's width.
				pageOffset += topmostItem.getPageWidth();
				if (count > 1)
					topmostItem = pageItems.getFirst();
				else
					topmostItem = null;
			}
		}

		// Remove from the end
		if (count > 1) {
			PageItem bottomItem = pageItems.getLast();

			// Pages dropped at the end leave pageOffset alone, since the start point does not
			// change.
			while (null != bottomItem && bottomItem.getPageLeft() + offset >= getWidth()) {

				PageItem dtor = pageItems.removeLast();
				recyclePageItem(dtor);

				if (--count > 1)
					bottomItem = pageItems.getLast();
				else
					bottomItem = null;
			}
		}
	}

	/**
	 * Assigns each page its bounds and visible rectangle, laying the pages out side by side.
	 * 
	 * @param left
	 *            starting left point to start positioning pages
	 */
	private void positionPages(int left) {

		for (final PageItem pageItem : pageItems) {

			int pageWidth = (int) pageItem.getPageWidth();
			int pageHeight = (int) pageItem.getPageHeight();

			pageItem.setPageBounds(left, 0, left + pageWidth,
					pageHeight);

			final Rect pageRect = pageItem.getPageRect();

			pageRect.top = 0;
			pageRect.bottom = pageHeight;

			// For a page starting inside the view, the rectangle covers the part on screen; for
			// example, a 1080px page at 780 gets 0 to 300.
			if (left < 0) {
				pageRect.left = -left;
				pageRect.right = (-left) + pageWidth;
			} else {
				pageRect.left = 0;
				pageRect.right = pageWidth - left;
			}

			left += pageWidth;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		System.currentTimeMillis();

		if (pageItems.size() == 0) {
			drawEmptyPage(canvas);
		} else {

			// in mode 3 every page is drawn from its bitmap
			if (pageItems.size() > 0 && pageSource.getPageMode() == 3) {
				// Bitmaps are drawn side by side, starting from the first page's left edge.
				int offset = (int) pageItems.getFirst().getPageLeft();
				
				for (PageItem pageItem : pageItems) {
					HtmlPage currentPage = pageItem
							.getCurrentPage();
					
					canvas.drawBitmap(currentPage.getBitmap(), offset, 0f,
							paint);
					offset += pageItem.getPageWidth();
				}

			} else if (pageSource.getPageMode() != 3) {
				drawPages();
			}
		}		
		
		// Paint changes made after drawing only affect the next draw.
		paint.setColor(MeasureTool.getInstance().getTheme().pageTextColor);
		paint.setTextSize(MeasureTool.getInstance().getHeaderFontSize());
	}

	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {
		// Messages 1 and 5 move to the following page, and 2 and 6 move to the preceding one.
		case 1:
		case 5:
			settleFirstPage();
			break;
		case 2:
		case 6:
			settleLastPage();
			break;
		}
	}

	@Override
	public void turnPage(boolean ani, boolean isNext) {
		// Requests made during a settle animation are dropped.
		if (touchState != 3) {
			if (isNext) {
				// When the strip has no next page, the callback handles the turn instead of the
				// animation.
				if (pageItems.size() <= 0
						|| !pageSource.hasNextPage(pageItems.getFirst().getCurrentPage())) {
					if (bookCallBack != null)
						bookCallBack.onNextPage();
					return;
				}
			} else {
				if (pageItems.size() <= 0
						|| !pageSource.hasPreviousPage(pageItems.getLast()
								.getCurrentPage())) {
					if (bookCallBack != null)
						bookCallBack.onPreviousPage();
					return;
				}
			}
			int msgWhat = isNext ? 1 : 2;
			handler.sendEmptyMessage(msgWhat);
		}

	}

}
