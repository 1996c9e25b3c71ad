/*
 * Lists a book's chapters page by page from the chapter-list API, under a header that shows the
 * chapter count, a sort-order toggle and a continue-reading link. The book id and chapter count
 * arrive as fragment arguments, read in initData, which also opens the local reading-history DAO.
 * Tapping a chapter forwards it to an outside ChapterClickListener. Tapping the history link opens
 * the reader at the last-read chapter from the history record. The sort toggle flips sortOrder
 * between "1" and "0", returns to page 1, clears the list and reloads.
 */
package com.hw.sixread.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.adapter.ChapterDirectoryAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.databinding.RefreshRecyclerviewBinding;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.LoginSubjectFailureHandler;
import com.hw.sixread.reading.manager.ReadingManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 书籍目录
 * 
 */
public class BookDirectoryFragment
		extends BaseListFragment<BookApi, BaseListEntity<ChapterInfo>, RefreshRecyclerviewBinding>
		implements View.OnClickListener, ItemEvent {
	/**
	 * Sent to the API and parsed with Integer.valueOf in openReading, so it must be a numeric
	 * string there.
	 */
	private String bookId;
	private String chapterCount;
	private View divider;
	private TextView historyChapterButton;
	private String lastReadChapterName;
	/**
	 * The latest history record for this book; it stays null until refreshHistory finds one, and
	 * openReading dereferences it.
	 */
	private BookData bookData;

	private TextHistoryDao historyDao;

	private ChapterClickListener chapterClickListener;
	private TextView orderButton;

	/**
	 * Sent as the order parameter of every chapter request; "1" is the starting value and the
	 * toggle switches it to "0".
	 */
	private String sortOrder = "1";

	@Override
	public void onViewEvent(View v, Object data) {
		// The event payload is cast to ChapterInfo; the adapter built in createAdapter is the
		// source of these events.
		onChapterClick(v, (ChapterInfo) data);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// These keys must match the ones written by newInstance. Without arguments both values
			// stay null.
			bookId = bundle.getString("bookid");
			chapterCount = bundle.getString("chaptercount");
		}
		historyDao = new TextHistoryDao(getActivity());
		// refreshHistory does nothing while historyChapterButton is null, so this call has effect
		// only if the header views already exist; onResume calls it again.
		refreshHistory();
	}

	@Override
	protected void initViews() {
		super.initViews();
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bookdirectory_head, null, false);
		((TextView) headView.findViewById(R.id.tv_chaptercount)).setText(getString(R.string.chaptercount_text, chapterCount));
		divider = headView.findViewById(R.id.vw_split_line);
		historyChapterButton = (TextView) headView.findViewById(R.id.historychapter_name);
		orderButton = (TextView) headView.findViewById(R.id.tv_chapterorder);
		recyclerView.setHeaderView(headView);
		orderButton.setOnClickListener(this);
		historyChapterButton.setOnClickListener(this);
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.refresh_recyclerview;
	}

	@Override
	public void loadData(int flag, boolean isLoading) {
		// page and PAGE_SIZE belong to the base list fragment; the current sortOrder is sent with
		// each page request.
		request(flag, api.getChapterList(UserSession.getUserId(), UserSession.getToken(), "1", bookId, sortOrder, String.valueOf(PAGE_SIZE),
				String.valueOf(page), "1.2"), isLoading);
	}

	@Override
	public BindingAdapter createAdapter() {
		ChapterDirectoryAdapter adapter = new ChapterDirectoryAdapter(dataList);
		adapter.setItemEventListener(this);
		return adapter;
	}

	public void onChapterClick(View v, ChapterInfo data) {
		// Without a listener a tap does nothing and no analytics event is logged.
		if (chapterClickListener != null) {
			MobclickAgent.onEvent(getActivity(), "um_event_bookdetail_catalog");
			chapterClickListener.onChapterClick(data);
		}
	}

	// 设置章节点击监听
	public void setOnChapterClickListener(ChapterClickListener onChapterClickListener) {
		this.chapterClickListener = onChapterClickListener;
	}

	/**
	 * This is an instance method; it returns a separate fragment. The argument keys must match
	 * those read in initData.
	 */
	public BookDirectoryFragment newInstance(String chaptercount, String bookid) {
		Bundle bundle = new Bundle();
		bundle.putString("chaptercount", chaptercount);
		bundle.putString("bookid", bookid);
		BookDirectoryFragment newBookDirectoryFragment = new BookDirectoryFragment();
		newBookDirectoryFragment.setArguments(bundle);
		return newBookDirectoryFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_chapterorder:
				// Both branches do the same steps with the opposite value and icon. Resetting page
				// and clearing dataList before loadData(-1) makes the new order replace the old
				// rows instead of appending to them. setBounds is required because
				// setCompoundDrawables draws with the bounds already set on the drawable.
				if ("1".equals(sortOrder)) {
					sortOrder = "0";
					page = 1;
					Drawable drawableRight = ContextCompat.getDrawable(getActivity(), R.mipmap.bookdirectory_order0);
					drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
					orderButton.setCompoundDrawables(null, null, drawableRight, null);
					orderButton.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4.0F));
					dataList.clear();
					loadData(-1, false);
				} else {
					sortOrder = "1";
					page = 1;
					Drawable drawableRight = ContextCompat.getDrawable(getActivity(), R.mipmap.bookdirectory_order1);
					drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
					orderButton.setCompoundDrawables(null, null, drawableRight, null);
					orderButton.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4.0F));
					dataList.clear();
					loadData(-1, false);
				}
				break;
			case R.id.historychapter_name:
				openReading();
				break;
		}
	}

	/**
	 * Needs bookData to be non-null and bookId to be numeric. The link that calls this is made
	 * visible only when a record with a nonzero last-read chapter id was found.
	 */
	private void openReading() {
		ReadInfo readInfo = new ReadInfo();
		readInfo.setBook_id(Integer.valueOf(bookId));
		readInfo.setChapter_id(bookData.getLast_read_chapter_id());
		readInfo.setIs_buy(0);
		readInfo.setStart_word(-1);
		readInfo.setRead_flag(2);
		readInfo.setCover_url(bookData.getCover_url());
		readInfo.setOpen_pos(1);
		ReadingManager.openDefault(getActivity(), readInfo, new BookReading(), new LoginSubjectFailureHandler());
	}

	/**
	 * Reloads the record from the DAO each time, so returning from the reader updates the link
	 * text.
	 */
	public void refreshHistory() {
		if (historyChapterButton != null) {
			bookData = historyDao.getTextHistoryInfo(bookId);
			// When no record exists, the link and divider keep whatever visibility they had
			// before.
			if (bookData != null) {
				// A last-read chapter id of 0 means there is no position to resume, so the link
				// and its divider are hidden.
				if (bookData.getLast_read_chapter_id() != 0) {
					lastReadChapterName = bookData.getLast_read_chapter_name();
					historyChapterButton.setText(getString(R.string.continue_read, lastReadChapterName));
					historyChapterButton.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
				} else {
					historyChapterButton.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshHistory();
	}

	/**
	 * Implemented by the host to receive the chapter that was tapped.
	 */
	public interface ChapterClickListener {
		void onChapterClick(ChapterInfo chapter);
	}
}
