/*
 * Hosts four tab pages in R.id.fl_content. A checked radio button's position in TAB_IDS gives the
 * page index and its tag in TAGS, and showPage hides the visible page, then shows the chosen one
 * or adds it the first time. The field current is the only shared state: it follows the visible
 * page, so the back key can ask the shelf page to leave edit mode.
 */
package com.hw.sixread.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.hw.sixread.R;
import com.hw.sixread.fragment.AccountFragment;
import com.hw.sixread.fragment.BookshelfFragment;
import com.hw.sixread.fragment.ChoicenessFragment;
import com.hw.sixread.fragment.HomeFragment;

/**
 * The main screen: a bottom tab bar over four pages (bookstore, bookshelf, choiceness, account),
 * switched with add/hide/show so that each page keeps its state and hears onHiddenChanged.
 */
public class HomeActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * TAGS, TAB_IDS and createPage's cases run in parallel: index i names the tag, the tab button
     * and the page, so all three must change together.
     */
    private static final String[] TAGS = {"home", "bookshelf", "choiceness", "account"};
    private static final int[] TAB_IDS = {R.id.rbBookstore, R.id.rbBookshelf, R.id.rbChoiceness, R.id.rbAccount};

    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        RadioGroup tabs = findViewById(R.id.rg_tabs);
        tabs.setOnCheckedChangeListener(this);
        // The listener is set first, so this check fires onCheckedChanged and adds the home page;
        // no page exists before this line runs.
        tabs.check(R.id.rbBookstore);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId of -1, as sent when the group is cleared, matches no tab and leaves the page
        // as it is.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showPage(i);
            }
        }
    }

    /** The back key first leaves the shelf's edit mode. */
    @Override
    public void onBackPressed() {
        if (current instanceof BookshelfFragment && ((BookshelfFragment) current).editing) {
            ((BookshelfFragment) current).cancelEdit();
        } else {
            super.onBackPressed();
        }
    }

    private void showPage(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // A page found by its tag was added before, so it is shown rather than added a second
        // time.
        Fragment page = manager.findFragmentByTag(TAGS[index]);
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (page == null) {
            page = createPage(index);
            transaction.add(R.id.fl_content, page, TAGS[index]);
        } else {
            transaction.show(page);
        }
        // commitNow applies the change at once, so current and the fragment manager agree before
        // the next tab change.
        transaction.commitNow();
        current = page;
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new BookshelfFragment();
            case 2:
                return new ChoicenessFragment();
            case 3:
                return new AccountFragment();
            default:
                // no page has this index: an empty one
                return new Fragment();
        }
    }
}
