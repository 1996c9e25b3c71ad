/*
 * Recommendation section for topics that shows at most six books in a three-column grid. A book
 * tap either resumes a comic from its saved reading history or opens the book detail screen,
 * chosen by the book's type id. Taps on the more area pass 1 to the listener for type 131 and fall
 * back to the base behaviour for other types.
 */
package com.hw.sixread.recomment.lib;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.lib.adapter.TopicBookAdapter;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

public class TopicRecommendFragment extends BaseRecommendFragment {
    protected BindingAdapter topicAdapter;

    private LinearLayoutManager layoutManager;

    @Override
    protected void configure() {
        setHeader(R.mipmap.topic_sign_two);

        // Cap of 6: a list of 10 books shows 6, and a list of 4 keeps all 4.
        displayLimit = 6;
        if (displayLimit != 0 && bookCount >= displayLimit) {
            bookCount = displayLimit;
        }
    }

    @Override
    protected void onBookItemClick(View view, BookRecommendInfo data) {
        switch (data.getType_id()) {
            case 131://漫画：从上次阅读的章节继续
                TextHistoryDao historyDao = new TextHistoryDao(getActivity());
                // Looks up saved reading history by book id. With no history, the book's own id is
                // used and chapterid is sent as 0.
                BookData bookData = historyDao.getTextHistoryInfo(String.valueOf(data.getBook_id()));
                int bookId = 0;
                int chapterId = 0;
                if (bookData != null) {
                    bookId = bookData.getBook_id();
                    chapterId = bookData.getLast_read_chapter_id();
                } else {
                    bookId = data.getBook_id();
                }
                Intent intent = new Intent("android.intent.action.sixread_cartoon_read");
                intent.putExtra("bookid", String.valueOf(bookId));
                intent.putExtra("chapterid", String.valueOf(chapterId));
                getActivity().startActivity(intent);
                break;
            default:
                Intent detailIntent = new Intent("android.intent.action.sixread_bookdetail");
                detailIntent.putExtra("bookid", String.valueOf(data.getBook_id()));
                getActivity().startActivity(detailIntent);
                break;
        }
    }

    @Override
    protected BindingAdapter createAdapter() {
        // Passes the data's list directly; it is the same object as bookList, so refreshData
        // updates what this adapter shows.
        topicAdapter = new TopicBookAdapter(recommendData.getBooklist(), bookCount);
        topicAdapter.setItemEventListener(this);
        return topicAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // GridLayoutManager is a subclass of LinearLayoutManager, so it fits this field. With no
        // span lookup set, every book takes one of the 3 columns.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        return layoutManager;
    }

    @Override
    protected void handleClick(View v, int type_id) {
        switch (type_id) {
            case 131://漫画类型
                // Type 131 sends 1 to the listener, while other types reach the base method, which
                // sends 0.
                if (moreBookListener != null) {
                    moreBookListener.onMoreClick(1);
                }
                break;
            default:
                super.handleClick(v, type_id);
                break;
        }
    }
}
