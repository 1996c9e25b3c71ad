/*
 * Shows the signed-in user's avatar and name from UserSession. A tap on the avatar starts
 * SelectImageActivity with a request code, and onActivityResult matches that code to show the
 * returned picture; this activity only displays it.
 */
package com.hw.sixread.my.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.lib.utils.clipimage.SelectImageActivity;
import com.hw.sixread.my.R;

/**
 * 个人资料 (action sixread_edit_userinfo, the account tab's user row when signed in): the user's avatar and name. A tap
 * on the avatar takes or picks a picture, clipped to the avatar's size, and shows it.
 */
public class UserInfoActivity extends BaseActivity {
    private static final int REQUEST_AVATAR = 1;
    private ImageView avatarImage;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_userinfo);
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.userinfo_title));
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void initListener() {
        // Reads the avatar view's height and width at tap time, after layout, when they hold
        // measured sizes rather than the zero they have before the first layout. Relies on
        // setupLayout having set avatarImage first.
        avatarImage.setOnClickListener(v -> SelectImageActivity.start(this, avatarImage.getHeight(), avatarImage.getWidth(), REQUEST_AVATAR));
    }

    @Override
    protected void initData() {
        // Dereferences getUserInfo() twice, so a signed-in user is a precondition of this screen.
        ImageLoader.loadUserImage(UserSession.getUserInfo().getUser_image(), avatarImage);
        ((TextView) findViewById(R.id.tv_user_name)).setText(UserSession.getUserInfo().getUser_name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the avatar request is used, so a cancelled pick leaves the
        // current image. The picture's path comes from the extra named absouble.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            ImageLoader.loadUserImage(data.getStringExtra("absouble"), avatarImage);
        }
    }
}
