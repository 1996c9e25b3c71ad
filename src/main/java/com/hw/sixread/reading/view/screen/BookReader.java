/*
 * A FrameLayout that shows a book's chapters through one of three page views and connects them to
 * a PageScheduler and a NetReadingPageController. Chapter text arrives in onUpdateCurSegment, is
 * parsed and laid out into a ParagraphContent, and is handed to the scheduler at the matching end
 * of its block list. The scheduler and the page views call back here on page turns, layout
 * completion and scroll end, and this class asks the controller for the previous or next chapter
 * when a turn passes the first or last loaded page. Turns that wait on a chapter load are recorded
 * in pendingLineText and pendingFlipDirection and replayed in onPageLayoutDone. The current
 * reading position is read back from the first displayed page for bookmarks, saved progress and
 * purchase flows.
 */
package com.hw.sixread.reading.view.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.config.ReadConfig;
import com.hw.sixread.reading.controller.BaseReadingController;
import com.hw.sixread.reading.controller.NetReadingPageController;
import com.hw.sixread.reading.controller.PageScheduler;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.Line;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.BuyActionListener;
import com.hw.sixread.reading.view.ParagraphContent;
import com.hw.sixread.reading.view.MeasureTool;
import com.hw.sixread.reading.view.ReadSetting;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.ThemeHelper;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.page.BasePageView;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.page.PageTurnTouchView;
import com.hw.sixread.reading.view.page.PageView;
import com.hw.sixread.reading.view.page.VerticalPageView;
import com.hw.sixread.reading.view.paragraph.Paragraph;
import com.hw.sixread.reading.view.paragraph.ParagraphParser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookReader extends FrameLayout  implements
		PageScheduler.ControllerCallback, BuyActionListener, BasePageView.BookCallBack, BasePageView.NoSubscribeClickListener {
	/**
	 * Set to the most recently constructed reader, at the end of the constructor, so getInstance
	 * returns null until one exists.
	 */
	private static BookReader instance = null;
    PageScheduler scheduler = new PageScheduler();
    /**
     * Mode that the current pageView was built for; setupPageView rebuilds the view only when
     * ReadConfig.pageMode differs from it.
     */
    String displayMode = "";
    /**
     * Set by reLayout's posted runnable when the scheduler state is 2; the runnable posted by
     * onPageLoaded then runs relayoutBook, which clears the flag.
     */
    boolean needReLayout = false;
    ViewGroup container = null;
    BasePageView pageView = null;
    private int chapterCount = 0;
    /**
     * Text of the first line of the page showing when a chapter load was requested at a book edge;
     * onPageLayoutDone compares it with the new first line before replaying the turn.
     */
    private String pendingLineText = "";
    /**
     * 1 after onPreviousPage requests a load, 2 after onNextPage does, 0 otherwise;
     * onPageLayoutDone resets it to 0.
     */
    private int pendingFlipDirection = 0;
    NetReadingPageController controller = null;
    private BuyMoreDialog buyMoreDialog;
    private Context context;
    /**
     * Copy of m_is_buy from the last segment read by getBookSegment or getSimpleBookSegment,
     * returned by getChpaterJumpBuy.
     */
    private int chapterJumpBuy = 0;
    public NetReadingPageController getController() {
		return controller;
	}

	public static BookReader getInstance() {
		return instance;
	}

	/**
	 * Runs init before the context field is assigned, so init works from its parameter and
	 * getContext(); the context must be an Activity, because init casts it.
	 */
	public BookReader(Context context,NetReadingPageController controller) {
		super(context);
		Log.d("========", "new ReadExView");
		this.controller = controller;
		init(context);
		instance = this;
        this.context = context;
	}

	/**
	 * Builds the page view for the configured mode, then sets up MeasureTool's font size and theme
	 * from ReadConfig, ReadSetting and the saved theme.
	 */
	public void init(Context context) {
		container = this;
		scheduler.setCallback( this);
		setupPageView(false);
		MeasureTool mt = MeasureTool.getInstance();
		mt.init((Activity) getContext());
		mt.setFontSizeSp(ReadConfig.textSizePx / mt.getScaledDensity()+0.5f);
		mt.setFontSizeSp(ReadSetting.getInstance().getFontSize());
		mt.setTheme(ReadSetting.getInstance().getTheme());
		applyTheme((Activity) context);
	}


	public void onUpdateCurSegment(BookSegment curChapter) {
        Log.d("========", "ReadExView.onUpdateCurSegment");
        loadSegment(curChapter);
        chapterCount++;
	}

    /**
     * Precondition: curSegment.m_data holds the raw chapter String, and it is replaced by the
     * parser's Object[] result, whose element 0 is the paragraph list and element 1 the id map.
     */
    protected void loadSegment(BookSegment curSegment) {
        Log.d("========", "ReadExView.loadSegment");
        int startindex = 0;
        if (curSegment.m_showStart > 0){
            startindex = curSegment.m_showStart;
        }
        Log.d("========", "ReadExView.loadSegment data=" + curSegment.m_data);
        curSegment.m_data = ParagraphParser.parse(curSegment.m_chapterName,
                (String)curSegment.m_data);
        @SuppressWarnings("unchecked")
        Object[] datas=(Object[])curSegment.m_data;
        List<Paragraph> paragraphs=(List<Paragraph>) datas[0];
        HashMap<String, Paragraph> idMap=(HashMap<String, Paragraph>)datas[1];
        ParagraphContent bl=new ParagraphContent(paragraphs, idMap);
        if (bl != null) {
            String chapterName = curSegment.m_chapterName;
            if (chapterName != null){
                bl.setChapterName(chapterName);
            }

            String bookName = curSegment.m_bookName;
            if (bookName != null)
                bl.setBookName(bookName);

            bl.layout();
            if(curSegment.getSegmentId()!=0){
                bl.setShowChapterTitle(false);
            }

            bl.segment = curSegment;
            // The add flag is false when the first loaded block follows the new one, and true when
            // the last block precedes it or when the scheduler is still empty.
            boolean addSucc = true;
            // 章节校验
            if (scheduler.getBlockCount() > 0) {
                if (scheduler.getBlock(0).follows(bl)) {
                    addSucc = scheduler.addBlock(bl,false);
                } else if (scheduler.getBlock(scheduler.getBlockCount() - 1)
                        .precedes(bl)) {
                    addSucc = scheduler.addBlock(bl,true);
                } else {
                    // Next to neither end: the scheduler does not take it.
                    addSucc = false;
                }
            } else {
                addSucc = scheduler.addBlock(bl,true);
            }

            // Only the first block ever loaded sets the start position; blocks added later just
            // extend the content.
            if (addSucc && scheduler.getBlockCount() == 1) {
                Paragraph paragraph = bl.getParagraph(0);

                // Looks for the paragraph whose range [start, end) contains m_showStart. With
                // paragraphs 0–120 and 120–300 and a start of 150, the second one is picked; if
                // none contains it, the last paragraph checked is kept.
                if (startindex > 0){
                    for (int i = 0 ; i < bl.getParagraphCount();i++){
                        paragraph = bl.getParagraph(i);
                        if (paragraph != null && paragraph.getStartIndex() <= startindex && paragraph.getEndIndex() > startindex){
                            break;
                        }
                    }
                }

                if (paragraph != null){
                    scheduler.startFrom(paragraph,startindex);
                }

            } else if (!addSucc) {
                // Shown when the new segment sits next to neither loaded end or when the scheduler
                // refuses it.
                Toast.makeText(getContext(),getContext().getString(R.string.reading_tips_1)+"r002", 0).show();
            }
        }
    }


	public void onRefresh(Context context, Object data) {
        setupPageView(true);
	}

	public void resumeFirstPage() {
        HtmlPage page = pageView.getFirstPage();
        if (page != null) {
            scheduler.resumePage(page);
        }
	}

/**
 * Runs on the thread that constructed the reader; message 2, sent by postInvalidate, redraws the
 * page view, and every other code is ignored.
 */
Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 2: {
				pageView.invalidate();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Does nothing unless the configured mode changed or isReDraw is true; in that case the
	 * scheduler redraws, provided it has content.
	 */
	public void setupPageView( boolean isReDraw) {
		String targetMode = ReadConfig.pageMode;
		boolean need2chg = !displayMode.equals(targetMode);

		if (need2chg) {
			displayMode = targetMode;

			
			// Saves the old view's first line as the scheduler position before the view is
			// removed, so the new view resumes at the same text.
			if (pageView != null) {
                HtmlPage page = pageView.getFirstPage();
				if (page != null && page.getLines().size() > 0)
					scheduler.savePosition(page.getLines().get(0).paragraph,
                            page.getLines().get(0).start);

				// Detaches the callback and the scheduler so the removed view can no longer drive
				// the shared scheduler.
				pageView.setOnBookCallBack(null);
				pageView.setScheduler(null);
				pageView.clearPages();
				container.removeView(pageView);
			}
			// 仿真翻页 (page curl)
			if (displayMode.equals("\u4eff\u771f\u7ffb\u9875")) {
        		pageView = new PageView(getContext());
        		pageView.setOnBookCallBack(this);
				pageView.setNoSubscribeOnClickListener(this);
        		pageView.setScheduler(scheduler);
        		((PageView)pageView).setPageShadow(getResources().getDrawable(R.drawable.mb_page_shadow));
        		FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(
        				FrameLayout.LayoutParams.MATCH_PARENT,
        				FrameLayout.LayoutParams.MATCH_PARENT);
        		container.addView(pageView, ly);
        		pageView.refreshPages();
        		// Page-based modes show the chapter name in the page header, and any change to
        		// that setting forces a redraw, since header lines alter the page layout.
        		if(!MeasureTool.getInstance().isShowChapterName()){
        			MeasureTool.getInstance().setShowChapterName(true);
        			isReDraw = true;
        		}
        	// 上下滑屏 (vertical scrolling)
        	} else if (displayMode.equals("\u4e0a\u4e0b\u6ed1\u5c4f")) {
				pageView = new VerticalPageView(getContext());
				pageView.setOnBookCallBack(this);
				pageView.setScheduler(scheduler);
				FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				container.addView(pageView, ly);
				pageView.refreshPages();
				// Vertical scrolling hides the chapter name and, unlike the other two modes,
				// registers no NoSubscribeClickListener.
				if(MeasureTool.getInstance().isShowChapterName()) {
					MeasureTool.getInstance().setShowChapterName(false);
					isReDraw = true;
				}
        	// 水平滑屏 (horizontal sliding)
        	}else if (displayMode.equals("\u6c34\u5e73\u6ed1\u5c4f")) {
				pageView = new PageTurnTouchView(getContext());
				pageView.setNoSubscribeOnClickListener(this);
        		pageView.setOnBookCallBack(this);
        		pageView.setScheduler(scheduler);
        		FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(
        				FrameLayout.LayoutParams.MATCH_PARENT,
        				FrameLayout.LayoutParams.MATCH_PARENT);
        		container.addView(pageView, ly);
        		pageView.refreshPages();
        		if(!MeasureTool.getInstance().isShowChapterName()){
        			MeasureTool.getInstance().setShowChapterName(true);
        			isReDraw = true;
        		}
        	}
		}
		
		if (isReDraw && scheduler.hasContent()) {
			scheduler.redraw();
		}
	}

	/**
	 * Compares the saved theme with MeasureTool's current theme by reference, adopts the saved one
	 * if they differ, and returns true only in that case, so callers redraw only on a real change.
	 */
	private boolean applyTheme(Activity context){
		boolean redraw = false;
		ReadTheme preTheme = ThemeHelper.getSavedTheme(context);
		ReadTheme theme = MeasureTool.getInstance().getTheme();
		if (theme != preTheme) {
			redraw = true;
			MeasureTool.getInstance().setTheme(preTheme);
		}
		return redraw;
	}
	public float getEndPercent() {
        HtmlPage page = pageView.getFirstPage();
		if (page != null && page.getLines().size() != 0){
			List<Line> lines = page.getLines();
			Line line = lines.get(lines.size()-1);
			BookSegment seg = line.paragraph.getBlock().segment;
			int i = seg.m_charIndexInChapter + line.end;
		}
		return 0;
	}


	/**
	 * Re-initialises MeasureTool, re-lays out every loaded block with the new metrics, then
	 * restarts the scheduler from the old position.
	 */
	protected void relayoutBook() {
        Log.d("========", "ReadExView.relayoutBook");
		needReLayout = false;
		MeasureTool mt = MeasureTool.getInstance();
		mt.init((Activity) getContext());
		mt.setFontSizeSp(ReadConfig.textSizePx / mt.getScaledDensity()+0.5f);

		// Falls back to the scheduler's own position; this is replaced by the first line of the
		// displayed page when a non-empty page exists.
		int bs = scheduler.getBlockCount();
		for (int i = 0; i < bs; i++) {
			scheduler.getBlock(i).layout();
		}
		Paragraph paragraph = scheduler.getCurrentParagraph();
		int textIndex = scheduler.getCurrentTextIndex();

        HtmlPage page = pageView.getFirstPage();
		if (page != null && page.getLines().size() > 0) {
			textIndex = textIndexOf(page);
			paragraph = page.getLines().get(0).paragraph;
		}
		
		pageView.clearPages();
		scheduler.startFrom(paragraph, textIndex);
	}

	/**
	 * Clamps the page's text index to zero; a negative value from the page becomes 0.
	 */
	private int textIndexOf(HtmlPage page) {
		int textIndex = page.getTextIndex();

		if (textIndex < 0)
			textIndex = 0;

		return textIndex;
	}

    /**
     * Fires only at the very start of loaded content, when the first line opens its paragraph and
     * the page is the first page of block 0. It records the pending backward turn, then loads the
     * previous chapter, or shows a tip when the previous chapter id is not positive.
     */
    @Override
    public void onPreviousPage() {
        Log.d("========", "ReadExView.onFlipOverLeft");
        HtmlPage page = pageView.getFirstPage();
        if (page != null && page.getLines().size() > 0 && scheduler.getBlockCount() > 0) {
            Line firstLine = page.getLines().get(0);
            if (firstLine.indexInParagraph==0){
                ParagraphContent firstBlock = scheduler.getBlock(0);
            // indexOfPage must be 0 here; a paragraph that starts partway through the block does
            // not count as the block start.
            if (firstBlock.indexOfPage(page) == 0) {
            	Line firstline = page.getLines().get(0);
                pendingLineText = firstline.getString();
                pendingFlipDirection = 1;
                BookSegment curSegment = firstBlock.segment;
                if (curSegment.getPrev_chapter_id() > 0){
                controller.loadPrevChapter(curSegment, 2);
                } else{
                Toast.makeText(getContext(),R.string.reading_chapter_buy_tips3,Toast.LENGTH_SHORT).show();
                }
            }
        }
        }

    }

    /**
     * Mirror of onPreviousPage for the end: the last line must close its paragraph and the page
     * must be the last page of the last block. A chapter id that is not positive shows a tip
     * instead of loading.
     */
    @Override
    public void onNextPage() {
        Log.d("========", "ReadExView.onFlipOverRight");
        HtmlPage page = pageView.getLastPage();
        if (page != null && page.getLines().size() > 0 && scheduler.getBlockCount() > 0) {
        	Line lastLine = page.getLines().get(page.getLines().size()-1);
        	if (lastLine.indexInParagraph==lastLine.paragraph.getLines().size()-1){
                ParagraphContent lastBlock = scheduler.getBlock(scheduler.getBlockCount() - 1);
            if (lastBlock.indexOfPage(page) == lastBlock.getPageCount()-1) {
            	// Records the first line of the page, not the last, because onPageLayoutDone
            	// compares against the first line of the page shown after layout.
            	Line line = page.getLines().get(0);
                pendingLineText = line.getString();
                pendingFlipDirection = 2;
                BookSegment curSegment = lastBlock.segment;
                if (curSegment.getNext_chapter_id() > 0){
                controller.loadNextChapter(curSegment, 2);
                } else{
                Toast.makeText(getContext(),R.string.reading_chapter_buy_tips4,Toast.LENGTH_SHORT).show();
                }
            }
        	}
        }
    }

    @Override
    public void onLockedTouch() {
        if (controller != null) {
        	
        }
    }

    /**
     * Tells the scheduler the scroll ended before the first page's word count is added to the
     * controller's reading total, then redraws.
     */
    @Override
    public void onScrollFinished() {
        scheduler.onPageScrolled();
        
        HtmlPage page = pageView.getFirstPage();
        if (page != null) {
        	controller.addReadWordsum(pageView.getFirstPage().getWordCount(), true);
            controller.onPageScrollComplete();
        }
        pageView.invalidate();
    }


    @Override
    public void onCenterMenuClick() {
        Log.d("========", "ReadExView.onCenterMenuClick");
        controller.getReadActivity().showReadMenu(false);
    }

    @Override
	public void onMenuHide() {
		controller.getReadActivity().hideReadMenu();
	}

    /**
     * Finds the page that holds the scheduler's current text index in the current paragraph's
     * block; if no such page exists, nothing is reported or refreshed.
     */
    @Override
    public void onPageLoaded() {
        ParagraphContent block = scheduler.getCurrentParagraph().getBlock();
        HtmlPage page = block.findPage(scheduler.getCurrentTextIndex());
        if (page != null) {
            controller.onPageLoaded(page);
            // Posted to the handler so the relayout or refresh runs after the current callback
            // returns, when a deferred relayout from reLayout can be applied.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (needReLayout) {
                        relayoutBook();
                    } else {
                        if (pageView != null)
                            pageView.refreshPages();
						if (controller != null && controller.getReadActivity() != null)
							controller.getReadActivity().refreshReadingView();
                    }
                    BookReadActivity activity = (BookReadActivity) controller.getContext();
                    activity.applyTheme();
                }
            });
        }
    }

	@Override
	public void onBlockAttached(ParagraphContent block) {
	}

    /**
     * Loads ahead only with a controller and an available network; passes 1 as the second
     * argument, whereas the edge turns pass 2.
     */
    @Override
    public void requestNextBlock(ParagraphContent block) {
        Log.d("========", "ReadExView.requestNextBlock");
        if (controller != null && NetworkUtils.isNetworkAvailable(getContext()))
            controller.loadNextChapter(block.segment, 1);
    }

    /**
     * Reports the first page to the controller, then replays any pending edge turn. For example,
     * after onNextPage records "Chapter 3…" with direction 2, the turn is replayed only if the
     * laid-out first line reads exactly "Chapter 3…". The pending state is always cleared
     * afterwards.
     */
    @Override
    public void onPageLayoutDone() {
        HtmlPage p = pageView.getFirstPage();
        controller.onPageLoaded(p);
        pageView.postInvalidate();
        if (pendingFlipDirection != 0) {
            HtmlPage page = pageView.getFirstPage();
            if (page != null && page.getLines().size() > 0) {
                Line line = page.getLines().get(0);
                String text = line.getString();
                // A mismatch means layout did not land on the recorded page, so the turn is
                // dropped instead of skipping a page.
                if (pendingLineText != null && pendingLineText.equals(text)) {
                    if (pendingFlipDirection == 1) {
                        pageView.turnPage(true, false);
                    } else if (pendingFlipDirection == 2) {
                        pageView.turnPage(true, true);
                    }
                }
            }
        }
        pendingLineText = "";
        pendingFlipDirection = 0;
    }

		/**
		 * Routes invalidation through the handler's message 2, which invalidates the page view
		 * rather than this layout.
		 */
		@Override
		public void postInvalidate() {
			handler.sendEmptyMessage(2);
		}

	private Line getFirstLine() {
		HtmlPage page = pageView.getFirstPage();
		if (page != null && page.getLines().size() > 0) {
			return page.getLines().get(0);
		}
		return null;
	}

	@Override
	public void onPageTap() {
		if (this.controller instanceof BaseReadingController){
			NetReadingPageController controller = this.controller;
		}
	}

	/**
	 * Programmatic turns pass false as the first argument of turnPage, whereas replayed turns in
	 * onPageLayoutDone pass true.
	 */
	public void flipNextPage(){
		pageView.turnPage(false,true);
	}

	public void flipPrevPage(){
		pageView.turnPage(false,false);
	}

	public void onThemeChanged(Context context,ReadTheme theme) {
		boolean redraw = applyTheme((Activity) context);
		if(redraw) {
			if (scheduler.hasContent()) {
				scheduler.redraw();
			}
		}
	}
	public void onResume(){
	};


	/**
	 * Deferred to the handler; when the scheduler state is 2, the relayout is only flagged and
	 * waits for onPageLoaded.
	 */
	public void reLayout() {
        Log.d("========", "ReadExView.ReLayout");
		handler.post(new Runnable() {
			@Override
			public void run() {
                Log.d("========", "ReadExView.ReLayout run");
				if (scheduler.getState() != 2) {
					relayoutBook();
				} else {
					needReLayout = true;
				}
			}
		});
	}

	public int getRead_chapter_count(){
		return chapterCount;
	}
	/**
	 * Vertical mode takes the first visible line, since its first page can be partly scrolled off;
	 * the other modes use the first page's first line. Position info element 0 is the start word
	 * and element 1 the line text.
	 */
	public void addBookMark(){
        HtmlPage page = pageView.getFirstPage();
        if (page !=null) {
        Line line;
        if (pageView instanceof  VerticalPageView){
    	    line = ((VerticalPageView)pageView).getFirstVisiableLine();
        }else{
    	    line = getFirstLine();
        }
		if (line != null) {
			Paragraph p = line.paragraph;
			Object[] ret = page.getPositionInfo();
			if (ret != null) {
				int index = (Integer) ret[0];
				String lineText = (String) ret[1];
				BookSegment bs = p.getBlock().segment;
				if (controller != null) {
					ReadInfo readInfo = new ReadInfo();
						readInfo.setBook_id(bs.getBookId());
						readInfo.setChapter_id(bs.getChapterId());
						readInfo.setStart_word(index);
						readInfo.setLine_text(lineText);
						readInfo.setRead_time(new Date());
					controller.addBookMark(readInfo);
				}
				// Marks the page in the scheduler even when there is no controller to store the
				// ReadInfo.
				scheduler.markBookmark(page);
			}
		}
        }
	}

	/**
	 * Returns the first page's segment after writing the page's start index and line text into it,
	 * so the shared segment object is changed; it returns null when there is no page, line or
	 * position info.
	 */
	public BookSegment getBookSegment(){
		BookSegment bs = null;
		HtmlPage page = pageView.getFirstPage();
		if (page != null) {
			Line line = getFirstLine();
			if (line != null) {
				Paragraph p = line.paragraph;
				Object[] ret = page.getPositionInfo();
				if (ret != null) {
					int index = (Integer) ret[0];
					String lineText = (String) ret[1];
					bs = p.getBlock().segment;
					// Cached as a side effect, so getChpaterJumpBuy reflects the segment last read
					// here.
					chapterJumpBuy = bs.m_is_buy;
					bs.setIndex(index);
					bs.setLineText(lineText);
				}
			}
		}
		return bs;
	}

	/**
	 * Same lookup as getBookSegment, but it leaves the segment's index and line text untouched and
	 * only caches m_is_buy.
	 */
	public BookSegment getSimpleBookSegment(){
		BookSegment bs = null;
		HtmlPage page = pageView.getFirstPage();
		if (page != null) {
			Line line = getFirstLine();
			if (line != null) {
				Paragraph p = line.paragraph;
				Object[] ret = page.getPositionInfo();
				if (ret != null) {
					bs = p.getBlock().segment;
					chapterJumpBuy = bs.m_is_buy;
				}
			}
		}
		return bs;
	}


	public int getChpaterJumpBuy() {
		return chapterJumpBuy;
	}
	/**
	 * Returns 0 when no page, line or segment is available.
	 */
	public int getCurrentChapter(){
		int chapter_id = 0;
		HtmlPage page = pageView.getFirstPage();
		if (page != null) {
			Line line = getFirstLine();
			if (line != null) {
				Paragraph p = line.paragraph;
				BookSegment bs = p.getBlock().segment;
				if (bs != null){
					chapter_id = bs.getChapterId();
				}

			}
		}
		return chapter_id;
	}

	/**
	 * Returns null when there is no page, no first line or no position info; otherwise it stores
	 * book id, chapter id and start word.
	 */
	public BookData getBookData(){
		BookData bookData = null;
		HtmlPage page = pageView.getFirstPage();
		if (page != null) {
			Line line = getFirstLine();
			if(line==null)return null;

			Paragraph p = line.paragraph;
			Object[] ret = page.getPositionInfo();
			if(ret==null)return null;

			int index = (Integer) ret[0];
			String lineText = (String) ret[1];
			BookSegment bs = p.getBlock().segment;
			bookData = new BookData();
			bookData.setBook_id(bs.getBookId());
			bookData.setLast_read_chapter_id(bs.getChapterId());
			bookData.setStart_word(index);
		}
		return bookData;
	}
	public boolean isSlideMode() {
		return false;
	}
	/**
	 * Goes through getBookSegment, so it also rewrites the segment's index and line text. A
	 * positive whole-book price opens the buy-more flow; otherwise the chapter is reloaded with
	 * start word -1, read flag 2 and an is_buy value taken from the checkbox.
	 */
	@Override
	public void onSubscribeClick() {
		MeasureTool mt = MeasureTool.getInstance();
		BookSegment sg = getBookSegment();
		if (sg != null){
			if (sg.m_whole_price>0){
				onBuyMoreClick();
			}else {
				ReadInfo readInfo2 = new ReadInfo();
				readInfo2.setBook_id(sg.getBookId());
				readInfo2.setBook_name(sg.m_bookName);
				readInfo2.setChapter_id(sg.getChapterId());
				readInfo2.setChapter_name(sg.m_chapterName);
				readInfo2.setStart_word(-1);
				readInfo2.setRead_flag(2);
				if (mt.isCheckboxChecked()){
					readInfo2.setIs_buy(1);
				}else {
					readInfo2.setIs_buy(2);
				}
				((BookReadActivity)getContext()).loadPage(readInfo2);
				// Stored after the reload request is made, not after the purchase succeeds.
				SharedPrefs.putBoolean(getContext(),"subscribe",true);
			}

		}
	}

	/**
	 * Does nothing until setmBuyMoreDialog has supplied a dialog, when no segment is found, or
	 * when m_book_status is 3.
	 */
	@Override
	public void onBuyMoreClick() {
		if (buyMoreDialog!=null){
			BookSegment sg = getBookSegment();
			if (sg != null ){
				if (sg.m_book_status != 3)
				buyMoreDialog.buyMore(sg);
			}

		}
	}

	/**
	 * Toggles the checkbox and stores is_buy for its new state, as onSubscribeClick sends it:
	 * checked stores 1, unchecked 2. Uses the context field set in the constructor.
	 */
	@Override
	public void onToggleAutoBuy() {
		HtmlPage page = pageView.getFirstPage();
		MeasureTool mt = MeasureTool.getInstance();
		if (mt.isCheckboxChecked()){
			SharedPrefs.putInt(context,"is_buy",2);
			mt.setCheckboxChecked(false);
		}else {
			SharedPrefs.putInt(context,"is_buy",1);
			mt.setCheckboxChecked(true);
		}
		scheduler.refreshPage(page);
	}

	/**
	 * Same reload request as the non-whole-price branch of onSubscribeClick, but with is_buy 0 and
	 * no subscribe flag saved.
	 */
	@Override
	public void onFreeReadClick() {
		BookSegment sg = getBookSegment();
		if (sg != null) {
			ReadInfo readInfo2 = new ReadInfo();
			readInfo2.setBook_id(sg.getBookId());
			readInfo2.setBook_name(sg.m_bookName);
			readInfo2.setChapter_id(sg.getChapterId());
			readInfo2.setChapter_name(sg.m_chapterName);
			readInfo2.setStart_word(-1);
			readInfo2.setRead_flag(2);
			readInfo2.setIs_buy(0);
			((BookReadActivity)getContext()).loadPage(readInfo2);
		}
	}

	public void setmBuyMoreDialog(BuyMoreDialog mBuyMoreDialog) {
		this.buyMoreDialog = mBuyMoreDialog;
	}
	/**
	 * Implemented by the host to show the purchase dialog for the given segment; onBuyMoreClick is
	 * its only caller here.
	 */
	public interface BuyMoreDialog{
		public void buyMore(BookSegment sg);
	}
}
