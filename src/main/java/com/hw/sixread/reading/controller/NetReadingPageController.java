/*
 * Drives chapter-by-chapter reading of a network book. A ReadInfo request is looked up in the
 * local chapter cache first and otherwise fetched from the server through an asynchronous Retrofit
 * call, then turned into a BookSegment and pushed into the BookReader for display. Requests with
 * read_flag 0 are preloads that only fill the cache and chain on to the next chapter, while other
 * flags display the chapter, possibly after moving the host activity to its reading screen. A list
 * of recent ReadInfo records lets repeated requests for one chapter reuse a single record, and a
 * static counter limits preloading; save() resets this shared state.
 */
package com.hw.sixread.reading.controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.util.ChapterCacheHelper;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.customdialog.ChapterDialog;
import com.hw.sixread.customdialog.listener.IBookDialog;
import com.hw.sixread.customdialog.listener.IChapterDialogListener;
import com.hw.sixread.customdialog.view.ChapterDownloadDialog;
import com.hw.sixread.customdialog.view.SubscribeBookDialog;
import com.hw.sixread.customdialog.view.WholeBookDialog;
import com.hw.sixread.customdialog.view.WholeDownloadBookDialog;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.SharedPrefs;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.reading.config.ReadPrefs;
import com.hw.sixread.reading.data.BookSegment;
import com.hw.sixread.reading.data.entity.ReadChapterInfoEntity;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.IBookReading;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.api.ReadApi;
import com.hw.sixread.reading.view.page.HtmlPage;
import com.hw.sixread.reading.view.screen.BookReader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络
 */
public class NetReadingPageController extends BaseReadingController
		implements IChapterDialogListener, BookReader.BuyMoreDialog {

	/**
	 * These are compared with ChapterInfo.getIs_buy() in the response handler: 0 lets a chapter be
	 * cached and shown in vertical-scroll mode, and 2 leads to the recharge prompt.
	 */
	public final static int HAD_BUY = 0;
	public final static int NO_MONEY = 2;
	private static int preChapterCount = 0;// 已预加载的章节数
	/**
	 * buyMode starts at 0, meaning undecided, and the first successful response sets it once to
	 * one of these two values.
	 */
	private static int BUY_MODE_SINGLE = 1;
	private static int BUY_MODE_WHOLE = 2;
	private ChapterInfo chapterInfo;
	private ChapterInfo seekChapterInfo;
	private IBookReading iBookReading;
	/**
	 * Consumed once by buildBookSegment, which resets it to -1; -1 there means the segment starts
	 * at 0.
	 */
	private int startWord = -1;// 开始浏览的位置
	/**
	 * Cleared by save() and recycle().
	 */
	private SparseArray<ChapterInfo> chapterCache = new SparseArray<ChapterInfo>(
			6);// 章节缓存
	/**
	 * Tri-state: start() sets it to null and buildBookSegment sets it to false.
	 */
	private Boolean hasLoadedPage = null; // 一个阅读信息，是否已经加载过，用于预加载
	/**
	 * Sent with each chapter request; it is "1" until the first successful response decides
	 * buyMode, and "0" after that.
	 */
	private String sourceFlag = "1";
	private int buyMode = 0;
	/**
	 * Set to 1 by start() and by redirectToReader, and to 0 by save().
	 */
	private byte state = 1;//0表示暂停，1表示播放
	/**
	 * Holds records of one book only, because cacheReadInfo clears the list when the book id
	 * changes; it grows to at most 51 entries.
	 */
	private List<ReadInfo> recentReadInfos = new ArrayList<ReadInfo>();//最近的50章数据
	private BookInfo bookInfo = new BookInfo();

	public ChapterInfo getSeekChapterInfo() {
		return seekChapterInfo;
	}

	private void setSeekChapterInfo(ChapterInfo seekChapterInfo) {
		this.seekChapterInfo = seekChapterInfo;
	}

	/**
	 * 打开页面
	 * 
	 * @param activity
	 * @param bookReadActivity
	 * @param readInfo
	 */
	public NetReadingPageController(Activity activity,
			BookReadActivity bookReadActivity, ReadInfo readInfo) {
		super(activity, bookReadActivity, readInfo);
		// Copies the chapter count so bookInfo carries it before any chapter has arrived.
		this.bookInfo.setChapter_count(readInfo.getChapter_count());
	}

	public void setiBookReading(IBookReading iBookReading) {
		this.iBookReading = iBookReading;
	}

	/**
	 * 从内存中加载一页
	 * 
	 * @param bookSegment
	 */
	private void loadPageFromMemory(BookSegment bookSegment) {
		Log.d("========", "NetReadingPageControler.loadPageFromMemery");
		// The reader is created lazily on the first page; the buy-more listener is set again on
		// every load.
		if (bookReader == null)
			bookReader = new BookReader(activity, this);
		bookReader.setmBuyMoreDialog(this);
		bookReader.onUpdateCurSegment(bookSegment);
		refreshReader();
	}

	/**
	 * 阅读消息
	 * 
	 * @param readInfo
	 */
	@Override
	public void start(ReadInfo readInfo) {
		Log.d("========", "NetReadingPageControler.start");
		this.state = 1;
		// Resetting here and taking start_word lets the first segment built after start() open at
		// the saved position.
		hasLoadedPage = null;
		this.readInfo = readInfo;
		startWord = readInfo.getStart_word();

		// 1. 从缓存中检查读取章节是否存在
		loadChapter(readInfo);

	}

	/**
	 * 加载章节：有缓存就直接显示出来，否则从服务器获取
	 */
	protected void loadChapter(ReadInfo readInfo) {
		// On a hit, loadFromCache already displays or preloads the chapter itself, so only a miss
		// goes on to the record bookkeeping and the server request.
		boolean hasCache= loadFromCache(readInfo);

		//判断缓存中是否有,有则直接返回
		if(!hasCache){
			//  如果加载失败  判断缓存中是否有存储readInfo
			ReadInfo PrereadInfo = findReadInfoByChapterId(readInfo.getChapter_id());
			// A preload (read_flag 0) of a chapter that is already recorded stops at once and leaves
			// the record as it is, so it is never requested twice and a pending display stays a
			// display. Any other request gives the stored record its flags and position.
			if (PrereadInfo != null) {
				//2.判断  如果是预读取的，直接退出
				if (readInfo.getRead_flag() == 0) {
					return;
				}
				//1.重置一下缓存的阅读信息中有变动的数据
				PrereadInfo.setRead_flag(readInfo.getRead_flag());
				PrereadInfo.setIs_buy(readInfo.getIs_buy());//是否订阅
				PrereadInfo.setOpen_pos(readInfo.getOpen_pos());
				PrereadInfo.setStart_word(readInfo.getStart_word());
			}else{
				//否则，缓存当前阅读信息
				cacheReadInfo(readInfo);
			}

			//真的去服务器端获得数据
			getNetChapterInfo(readInfo);
		}
	}

	/**
	 * 预加载下一章
	 */
	private void preGetNextChapter(ReadInfo readInfo, ChapterInfo chapterInfo){
		Log.d("========", "NetReadingPageController.preGetNextChapter curPreChapterCount="+preChapterCount);
		// preChapterCount is static, so every controller shares it. Preloading chains only while
		// fewer than 2 chapters are pending and a next chapter id exists. It is decremented in
		// loadNextChapter and reset to 0 in save().
		if(preChapterCount< 2
				&& chapterInfo.getNext_chapter_id()>0
				&& NetworkUtils.isNetworkAvailable(activity)){
			// Preloads work on a clone with read_flag 0, so the caller's record keeps its own
			// flag. Worked example with the counter at 0: the first preload misses the cache, its
			// response raises the counter to 1 and chains again; the second preload raises it to 2
			// and the chain stops, leaving two chapters loaded ahead.
			ReadInfo mReadInfo = (ReadInfo) readInfo.clone();
			if(mReadInfo!=null && chapterInfo.getNext_chapter_id()>0){
				mReadInfo.setChapter_id(chapterInfo.getNext_chapter_id());
				mReadInfo.setRead_flag(0);
				loadChapter(mReadInfo);
			}
		}
	}

	/**
	 * 从服务器获取章节信息
	 */
	private void getNetChapterInfo(final ReadInfo readInfo) {
		Log.d("========",
				"NetReadingPageControler.getNetChapterInfo user_id" + UserSession.getUserId()
						+ " chapter_id" + readInfo.getChapter_id() + "|is_buy="
						+ readInfo.getIs_buy());

		// The request sends user id, token, book id, chapter id, the record's is_buy, sourceFlag
		// and a constant "1"; the answer arrives on Retrofit's callback thread.
		final ReadApi api = ApiFactory.create(ReadApi.class);
		Call<HttpResult<ReadChapterInfoEntity<ChapterInfo>>> call = api.getChapterInfoAllBook(
				UserSession.getUserId(),
				UserSession.getToken(),
				String.valueOf(readInfo.getBook_id()),
				String.valueOf(readInfo.getChapter_id()),
				String.valueOf(readInfo.getIs_buy()),
				sourceFlag,"1");
		call.enqueue(new Callback<HttpResult<ReadChapterInfoEntity<ChapterInfo>>>() {
			@Override
			public void onResponse(Call<HttpResult<ReadChapterInfoEntity<ChapterInfo>>> call,
									Response<HttpResult<ReadChapterInfoEntity<ChapterInfo>>> response) {

				HttpResult<ReadChapterInfoEntity<ChapterInfo>> result = response.body();
				// A null body or a false flag falls to the else branch, where only code 602 is
				// treated as a low balance.
				if (result != null && result.isFlag()) {
					// Only the first element of the returned data list is used.
					ChapterInfo chapterInfo = (ChapterInfo) result.getContent().getData().get(0);
					// 首次请求时确定订阅方式
					if (buyMode == 0) {
						if (!result.getContent().isCan_buy_allbook()) {// 单章订阅
							buyMode = BUY_MODE_SINGLE;
						} else {// 整本订阅
							buyMode = BUY_MODE_WHOLE;
						}
						sourceFlag = "0";
					}

					if (buyMode == BUY_MODE_SINGLE) {// 单章订阅
						chapterInfo.setWhole_price(0);
					}
					int buy = chapterInfo.getIs_buy();//用于判断是否订阅
					// A response whose chapter id is 0 or less is ignored entirely.
					if (chapterInfo.getChapter_id() > 0) {
						// Stored even for preloads, so the purchase and download dialogs later use
						// the most recently received chapter, not necessarily the one on screen.
						NetReadingPageController.this.chapterInfo = chapterInfo;
						ReadInfo mReadInfo = findReadInfoByChapterId(chapterInfo.getChapter_id());
						//如果是上下滑屏并且书籍未订阅时则停止自动上下滑动
						if (ReadPrefs.getInstance().getString("PageMode","").equals("上下滑屏") &&buy != HAD_BUY){
							if (iBookReading != null)
								iBookReading.onSubjectFailure(NetReadingPageController.this,
										activity,
										mReadInfo,
										chapterInfo);
						}else {

							// With no recent record for this chapter, a new one is built from the
							// chapter and takes flag, start word and open position from the
							// controller's current readInfo.
							if (mReadInfo == null) {
								mReadInfo = new ReadInfo();
								mReadInfo.setBook_id(chapterInfo.getBook_id());
								mReadInfo.setBook_name(chapterInfo.getBook_name());
								mReadInfo.setChapter_id(chapterInfo.getChapter_id());
								mReadInfo.setChapter_name(chapterInfo.getChapter_name());
								mReadInfo.setRead_flag(NetReadingPageController.this.readInfo.getRead_flag());
								mReadInfo.setStart_word(NetReadingPageController.this.readInfo.getStart_word());
								mReadInfo.setOpen_pos(NetReadingPageController.this.readInfo.getOpen_pos());
							}
							// Both the record and the controller's readInfo are reset to is_buy 0
							// once a response has been handled.
							mReadInfo.setIs_buy(0);
							NetReadingPageController.this.readInfo.setIs_buy(0);// 用于当前章节订阅成功

							// Empty content shows nothing; only a display request with read_flag 2
							// gets the error toast and a cleared book cache.
							if (!chapterInfo.getChapter_content().isEmpty()) {

								// Only purchased chapters are written to the chapter cache, so
								// unpurchased ones are requested again next time.
								if (buy == HAD_BUY) {// 已经订阅的章节，加入缓存中
									saveChapter(chapterInfo);
								}

								// A preload counts itself, chains to the next chapter and returns
								// before redirecting, displaying or the low-balance check.
								if (mReadInfo.getRead_flag() == 0) {
									preChapterCount++;
									preGetNextChapter(mReadInfo, chapterInfo);
									return;
								}

								// true means the host was not BookReadActivity and a new reading
								// activity was started with this record, so nothing is shown here.
								if (redirectToReader(activity, mReadInfo))
									return;

								showChapter(mReadInfo, chapterInfo);
							} else if (mReadInfo.getRead_flag() == 2) {// 如果是点击目录也是订阅失败的
								Toast.makeText(activity, "订阅出现错误，请稍后再试...",
										Toast.LENGTH_SHORT).show();
								bookReadActivity.clearBookCache();// 如果是已购买的书籍，需要清除相应缓存
							}
							// The recharge prompt appears only while the "subscribe" preference is
							// true, and resets it to false so it is shown once per setting.
							if (buy == NO_MONEY) {
								boolean needShowDialog = SharedPrefs.getBoolean(activity,
										"subscribe");
								if (needShowDialog) {
									//将订阅首次加载的控制恢复初始
									SharedPrefs.putBoolean(getContext(),
											"subscribe", false);
									ToastUtils.showToast("余额不足，请充值后订阅...");
									Intent intent = new Intent("android.intent.action.recharge");
									getContext().startActivity(intent);// 跳转到充值
								}
							}
						}
					}

				} else {
					// Code 602 only shows the balance toast; any other failure also clears the
					// book cache.
					if (result != null && result.getCode() == 602) {
						Toast.makeText(activity, "余额不足，请充值后订阅...", Toast.LENGTH_SHORT)
								.show();
					}else {// 如果是点击目录也是订阅失败的
						Toast.makeText(activity, "订阅出现错误，请稍后再试...",
								Toast.LENGTH_SHORT).show();
						bookReadActivity.clearBookCache();// 如果是已购买的书籍，需要清除相应缓存
					}
				}
			}
			@Override
			public void onFailure(Call<HttpResult<ReadChapterInfoEntity<ChapterInfo>>> call, Throwable t) {
				//自动滚动加载时不弹出加载失败提示
				if (!ReadPrefs.getInstance().getString("PageMode", "").equals("上下滑屏")){
					int failID = readInfo.getChapter_id();
					//query小说的信息，然后sql语句重新请求，并设置相关信息
					ChapterListDao chapterDao = new ChapterListDao(activity);
					ChapterInfo temp_chapterInfo = chapterDao.getChapter(failID);
					if (temp_chapterInfo != null) {
						String failureText = "加载失败,点击重试";
						temp_chapterInfo.setBook_name(NetReadingPageController.this.readInfo.getBook_name());
						temp_chapterInfo.setCover_url(NetReadingPageController.this.readInfo.getCover_url());
						temp_chapterInfo.setChapter_content(failureText);
						temp_chapterInfo.setIs_buy(2);
						ChapterInfo nextChapterInfo = chapterDao.getNextChapter(temp_chapterInfo.getChapter_id(), temp_chapterInfo.getBook_id());
						if (nextChapterInfo != null) {
							temp_chapterInfo.setNext_chapter_id(nextChapterInfo.getChapter_id());
						}
						ChapterInfo prechapterInfo = chapterDao.getPrevChapter(temp_chapterInfo.getChapter_id(), temp_chapterInfo.getBook_id());
						if (prechapterInfo != null) {
							temp_chapterInfo.setPrev_chapter_id(prechapterInfo.getChapter_id());
						}
						// Here cindex is the length of the retry text, 9 characters, whereas
						// showChapter stores the record's chapter count.
						temp_chapterInfo.setCindex(String.valueOf(failureText.length()));
						updateBookInfo(temp_chapterInfo);
						setSeekChapterInfo(temp_chapterInfo);
						BookSegment bookSegment = buildBookSegment(temp_chapterInfo);
						resetPageState();
						loadPageFromMemory(bookSegment);
					}
				}
			}
		});
	}

	/**
	 * 显示章节
	 */
	private void showChapter(ReadInfo mReadInfo, ChapterInfo chapterInfo) {
		// cindex takes the record's chapter count as a string.
		chapterInfo.setCindex(String.valueOf(mReadInfo.getChapter_count()));
		updateBookInfo(chapterInfo);
		setSeekChapterInfo(chapterInfo);
		this.chapterInfo = chapterInfo;
		BookSegment bookSegment = buildBookSegment(chapterInfo);
		resetPageState();
		// After display, the next chapter may be preloaded; preGetNextChapter decides from the
		// shared counter and the next chapter id.
		loadPageFromMemory(bookSegment);

		// 查看是否要预加载下一章节
		preGetNextChapter(mReadInfo, chapterInfo);
	}

	/**
	 * Copies the current chapter's book fields into bookInfo; the "first chapter" fields receive
	 * the current chapter, and a null last-update name becomes an empty string.
	 */
	private void updateBookInfo(ChapterInfo chapterInfo) {
		bookInfo.setBook_id(chapterInfo.getBook_id());
		bookInfo.setBook_name(chapterInfo.getBook_name());
		bookInfo.setAuthor_name(chapterInfo.getAuthor_name());
		bookInfo.setCover_url(chapterInfo.getBook_cover());
		bookInfo.setFirst_chapter_id(chapterInfo.getChapter_id());
		bookInfo.setFirst_chapter_name(chapterInfo.getChapter_name());
		bookInfo.setWhole_price(chapterInfo.getWhole_price());
		if (bookInfo.getLast_update_chapter_name() == null) {
			bookInfo.setLast_update_chapter_name("");
		}
	}

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public ReadInfo getReadInfo() {
		return readInfo;
	}

	/**
	 * 获取下一章节，用于动画预加载的
	 */
	public void loadNextChapter(BookSegment bookSegment, int read_flag) {
		// A next chapter id of 0 means there is none. Moving forward lowers the preload counter,
		// which lets a later display chain another preload.
		if (bookSegment.getNext_chapter_id() != 0) {
			if (preChapterCount > 0)
				preChapterCount--;
			ReadInfo nextReadInfo = new ReadInfo();
			nextReadInfo.setBook_id(bookSegment.getBookId());
			nextReadInfo.setBook_name(bookSegment.m_bookName);
			nextReadInfo.setChapter_id(bookSegment.getNext_chapter_id());
			nextReadInfo.setChapter_name(bookSegment.m_chapterName);
			nextReadInfo.setRead_flag(read_flag);

			// 加载下一章节
			loadChapter(nextReadInfo);
		}
	}

	/**
	 * 获取上一章节，用于动画预加载的
	 */
	public void loadPrevChapter(BookSegment bookSegment, int read_flag) {
		// Unlike loadNextChapter, this leaves the preload counter unchanged.
		if (bookSegment.getPrev_chapter_id() != 0) {
			ReadInfo prevReadInfo = new ReadInfo();
			prevReadInfo.setBook_id(bookSegment.getBookId());
			prevReadInfo.setBook_name(bookSegment.m_bookName);
			prevReadInfo.setChapter_id(bookSegment.getPrev_chapter_id());
			prevReadInfo.setChapter_name(bookSegment.m_chapterName);
			prevReadInfo.setRead_flag(read_flag);

			// 加载上一章节
			loadChapter(prevReadInfo);
		}
	}

	/**
	 * 跳转到BookReadActivity
	 * 
	 * @param activity
	 * @param readInfo
	 */
	protected boolean redirectToReader(Activity activity,
			 ReadInfo readInfo) {
		boolean handle = false;
		// A host other than BookReadActivity starts the reading activity and reports true. Inside
		// BookReadActivity, open positions 1, 2 or 3 away from screen 1 clear memory via save(),
		// set state back to 1 and scroll to screen 1 on the UI thread, yet return false so the
		// caller still shows the chapter.
		if (!(activity instanceof BookReadActivity)) {
			handle = true;
			BookReadActivity.startBookRead(activity, readInfo);
		} else {
			final BookReadActivity readActivity = (BookReadActivity) activity;
			if ((readInfo.getOpen_pos() == 2
					|| readInfo.getOpen_pos() == 1
					|| readInfo.getOpen_pos() == 3)
					&& readActivity.getCurScreen() != 1) {
				save();// 清空内存


				state = 1;// 用于跳转到书籍阅读页面后默认为播放状态
				readActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						readActivity.scrollToScreen(1);// 跳转到阅读
					}
				});
			}
		}
		return handle;
	}

	private BookSegment buildBookSegment(ChapterInfo chapterInfo) {
		// 构建新页面
		BookSegment bookSegment = new BookSegment();
		bookSegment.setBookId(chapterInfo.getBook_id());
		bookSegment.setChapterId(chapterInfo.getChapter_id());
		bookSegment.setChapterIndex(chapterInfo.getSortid());
		bookSegment.setSegmentId(0);
		bookSegment.setPrev_chapter_id(chapterInfo.getPrev_chapter_id());
		bookSegment.setNext_chapter_id(chapterInfo.getNext_chapter_id());
		bookSegment.m_chapterName = chapterInfo.getChapter_name();
		bookSegment.m_bookName = chapterInfo.getBook_name();
		// Worked example: start() with start_word 120 makes the next segment show from 120; the
		// following segment gets -1 and therefore starts at 0.
		bookSegment.m_showStart = startWord;
		startWord = -1;
		if (bookSegment.m_showStart == -1)
			bookSegment.m_showStart = 0;
		bookSegment.m_charIndexInChapter = 0;
		hasLoadedPage = false;
		bookSegment.m_type = 1;
		bookSegment.m_data = chapterInfo.getChapter_content();
		bookSegment.m_word_count = chapterInfo.getWord_count();
		bookSegment.m_price = chapterInfo.getPrice();
		bookSegment.m_whole_price = chapterInfo.getWhole_price();
		bookSegment.m_is_buy = chapterInfo.getIs_buy();
		bookSegment.m_is_vip = chapterInfo.getIs_vip();
		// Book status comes from the preference key "booktype_id_" plus the book id, defaulting to
		// 0.
		bookSegment.m_book_status = SharedPrefs.getInt(getContext(),
				"booktype_id_" + chapterInfo.getBook_id(), 0);
		return bookSegment;
	}

	/**
	 * 从缓存中加载小说
	 * 
	 * @param readInfo
	 * @return 有缓存返回true，否则返回false
	 */
	private boolean loadFromCache(ReadInfo readInfo) {
		Log.d("========", "NetReadingPageController.loadFromCache");

		ChapterInfo chapterInfo = getCachedChapter(readInfo);
		if (chapterInfo == null)
			return false;

		// A cached preload counts and chains exactly like a preload answered by the server,
		// without displaying anything.
		if (readInfo.getRead_flag() == 0) {
			preChapterCount++;// 预读取章节
			preGetNextChapter(readInfo, chapterInfo);
		} else {
			if (redirectToReader(activity, readInfo))
				return true;
			showChapter(readInfo, chapterInfo);
		}
		return true;
	}

	/**
	 * 缓存章节数据
	 * 
	 * @param chapterInfo
	 */
	protected void saveChapter(ChapterInfo chapterInfo) {
		Log.d("========", "NetReadingPageController.saveChapter sign_key=" + UserSession.getUserId());

		// Cache write errors are logged and swallowed, so the fetched chapter is still shown.
		try {
			ChapterCacheHelper.cacheChapter(activity, chapterInfo);
		} catch (Exception e) {
			Log.d("========", "NetReadingPageController.saveChapter Error");
			e.printStackTrace();
		}
	}

	/**
	 * 从缓存中获取数据
	 * 
	 * @param readInfo
	 * @return 缓存的章节，没有则返回null
	 */
	protected ChapterInfo getCachedChapter(ReadInfo readInfo) {
		ChapterInfo chapterInfo = null;
		try {

			// The lookup key is a bare ChapterInfo carrying only book id, book name and chapter
			// id.
			ChapterInfo chapter = new ChapterInfo();
			chapter.setBook_id(readInfo.getBook_id());
			chapter.setBook_name(readInfo.getBook_name());
			chapter.setChapter_id(readInfo.getChapter_id());

			chapterInfo = ChapterCacheHelper.getChapter(activity, chapter);

		} catch (Exception e) {
			Log.d("========", "NetReadingPageController.getChapter Error");
			e.printStackTrace();
		}
		return chapterInfo;
	}

	/**
	 * 根据章节ID读取阅读记录
	 */
	private ReadInfo findReadInfoByChapterId(int chapter_id){
		// Linear scan that returns the first match by chapter id alone; book ids are not compared,
		// which relies on the list holding one book.
		for(ReadInfo readInfo : recentReadInfos){
			if(readInfo.getChapter_id()==chapter_id){
				return readInfo;
			}
		}
		return null;
	}

	/**
	 * 缓存阅读记录
	 */
	private void cacheReadInfo(ReadInfo readInfo){
		if(readInfo!=null){
			// An empty list takes the record directly; otherwise a record is added only if its
			// chapter id is new, and a different book id first clears the list.
			int readInfoCount = recentReadInfos.size();
			if(readInfoCount==0){
				recentReadInfos.add(readInfo);
			}else{
				ReadInfo findReadInfo = findReadInfoByChapterId(readInfo.getChapter_id());
				if(findReadInfo==null){//判断缓存中是否已存储readInfo
					ReadInfo lastReadInfo = recentReadInfos.get(readInfoCount-1);
					if(readInfo.getBook_id() != lastReadInfo.getBook_id()){
						recentReadInfos.clear();
					}
					// The size is taken before adding (after any clear above). At 50 entries a new
					// one makes 51; at 51 the oldest is removed and the new one added, so the list
					// stays at 51.
					if(recentReadInfos.size()>50){
						recentReadInfos.remove(0);
					}
					recentReadInfos.add(readInfo);
				}
			}
		}

	}

	/**
	 * 下载小说
	 */
	public void DownloadBook() {
		if (bookInfo != null)
			DownloadBook(bookInfo);
	}

	/**
	 * 下载某本小说
	 * 
	 * @param bookInfo
	 */
	public void DownloadBook(final BookInfo bookInfo) {
		// The dialog is built on the UI thread: a positive whole price selects the whole-book
		// download dialog, and the last received chapter is preferred over a stub holding the book
		// fields and user balance.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChapterInfo chapterInfo1 = new ChapterInfo();
				chapterInfo1.setBook_id(bookInfo.getBook_id());
				chapterInfo1.setBook_name(bookInfo.getBook_name());
				chapterInfo1.setBook_cover(bookInfo.getCover_url());
				chapterInfo1.setUser_money(UserSession.getUser()
						.getMoney());
				chapterInfo1.setSortid(0);
				IBookDialog iBookDialog;
				if(bookInfo.getWhole_price()>0){
					chapterInfo1.setWhole_price(bookInfo.getWhole_price());
					iBookDialog = new WholeDownloadBookDialog();
				}else{
					iBookDialog = new ChapterDownloadDialog();
				}
				ChapterDialog chapterDialog;
				if (NetReadingPageController.this.chapterInfo != null)
					chapterDialog = new ChapterDialog(activity,
							NetReadingPageController.this.chapterInfo, iBookDialog, null,
							R.style.ThirdShareDialog);
				else
					chapterDialog = new ChapterDialog(activity,
							chapterInfo1, iBookDialog, null,
							R.style.ThirdShareDialog);
				if(!activity.isFinishing()){
					chapterDialog.show();
				}
			}
		});
	}

	public boolean isRecycle() {
		// With a BookReadActivity host this reports whether it is finishing; otherwise it is true
		// only when there is no activity.
		if (activity != null && activity instanceof  BookReadActivity) {
			return activity.isFinishing();
		} else {
			return activity == null;
		}
	}

	/**
	 * 退出阅读界面
	 */
	@Override
	public void save() {
		// Leaves the controller paused with empty page, chapter and record caches, and resets the
		// shared preload counter for every instance.
		this.state = 0;
		clearPageCache();
		if(chapterCache != null)
			chapterCache.clear();
		if(recentReadInfos != null){
			recentReadInfos.clear();
		}
		preChapterCount = 0;
		System.gc();
	}

	/**
	 * 阅读界面回收
	 */
	@Override
	public void recycle() {
		super.recycle();
		chapterCache.clear();
		System.gc();
	}

	@Override
	public void onCallBack(ChapterInfo chapterInfo) {
		ReadInfo mReadInfo = new ReadInfo();
		mReadInfo.setBook_id(chapterInfo.getBook_id());
		mReadInfo.setBook_name(chapterInfo.getBook_name());
		mReadInfo.setChapter_id(chapterInfo.getChapter_id());
		mReadInfo.setChapter_name(chapterInfo.getChapter_name());
		mReadInfo.setStart_word(-1);
		mReadInfo.setRead_flag(2);
		mReadInfo.setIs_buy(chapterInfo.getIs_buy());
		mReadInfo.setOpen_pos(2);

		bookReadActivity.loadPage(mReadInfo);
	}

	public void onPageLoaded(HtmlPage page) {
		bookReadActivity.updatePageIndicator(page);
	}

	@Override
	public void buyMore(final BookSegment sg) {
		// chapterInfo1 is the same object as the field, so the following setters also change the
		// stored chapter; a chapter must have been received before this is called.
		ChapterInfo chapterInfo1 = chapterInfo;
		IBookDialog iBookDialog;
		if(chapterInfo.getWhole_price()>0){
			iBookDialog = new WholeBookDialog();
		}else{
			iBookDialog = new SubscribeBookDialog();
		}
		chapterInfo1.setChapter_id(sg.getChapterId());
		chapterInfo1.setChapter_name(sg.m_chapterName);
		chapterInfo1.setSortid(sg.getChapterIndex());
		ChapterDialog chapterDialog = new ChapterDialog(bookReadActivity,
				chapterInfo1,
				iBookDialog, this, R.style.dialog_tran);
		if(!bookReadActivity.isFinishing()){
			chapterDialog.show();
		}
	}
}
