/*
 * Walks the account tab's settings and user info pages, signed in as a user the local server
 * knows. Each step taps a view, checks that the started intent resolves to the expected activity,
 * and builds that activity from the intent, so pages are reached the way the system would reach
 * them. The bind test reads the code the server issued and the user record it updated. The avatar
 * tests feed picked or captured pictures back as activity results and follow them through
 * SelectImageActivity and ClipPictureActivity back to UserInfoActivity.
 */
package com.hw.sixread.my;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.clipimage.ClipPictureActivity;
import com.hw.sixread.lib.utils.clipimage.SelectImageActivity;
import com.hw.sixread.my.activity.AboutActivity;
import com.hw.sixread.my.activity.BindMobileActivity;
import com.hw.sixread.my.activity.SettingActivity;
import com.hw.sixread.my.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;
import server.User;
import server.UserRoutes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab's settings (about, bind mobile) and user info (avatar) pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountPagesTest {
    private HomeActivity home;
    /**
     * The server's own record for the signed-in user, read directly to see what binding changed.
     */
    private User user;

    @Before public void start() throws Exception {
        ServerTestSupport.start();
        // Signing in happens before HomeActivity is built, so the account pages opened later see
        // that session.
        user = LocalServer.users().get(ServerTestSupport.signIn("书友"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rbAccount).performClick();
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    /** Clicks the view and starts the activity the next started intent resolves to, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches the expected
        // activity even when it is started by action rather than by class.
        assertEquals(expected.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndCopiesAContactRow() {
        SettingActivity setting = open(home, R.id.ivSetting, SettingActivity.class);
        AboutActivity about = open(setting, R.id.tv_about, AboutActivity.class);
        assertEquals("1.0", text(about, R.id.tv_version_updata_text));

        about.findViewById(R.id.tv_wechat_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(about, R.id.tv_wechat_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.copy_offical_addr), ShadowToast.getTextOfLatestToast());
        // Tapping the version row afterwards still leaves the contact text on the clipboard, so
        // that row does not copy anything else.
        about.findViewById(R.id.tv_version_updata_text).performClick();
        assertEquals(text(about, R.id.tv_wechat_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindMobileWithTheServersCodeThenTheNumberShowsMasked() {
        SettingActivity setting = open(home, R.id.ivSetting, SettingActivity.class);
        BindMobileActivity bind = open(setting, R.id.tv_bind_mobile, BindMobileActivity.class);
        EditText mobile = (EditText) bind.findViewById(R.id.et_mobile);
        EditText code = (EditText) bind.findViewById(R.id.et_code);
        Button getCode = (Button) bind.findViewById(R.id.btn_get_code);

        // The three bad submits run in order and each toast must match: an empty number, a
        // seven-digit number, then a valid eleven-digit number that has no code yet. The last
        // value stays in the field for the code request.
        String[] mobiles = {"", "1385678", "13812345678"};
        int[] tips = {R.string.bindmob_tips1, R.string.bindmob_tips4, R.string.getcode_tips1};
        for (int i = 0; i < mobiles.length; i++) {
            mobile.setText(mobiles[i]);
            bind.findViewById(R.id.btn_submit).performClick();
            assertEquals(bind.getString(tips[i]), ShadowToast.getTextOfLatestToast());
        }

        getCode.performClick();
        // Idling the main looper runs the countdown start, so the button is already disabled and
        // showing 60 before the server's reply toast arrives.
        shadowOf(getMainLooper()).idle();
        assertFalse(getCode.isEnabled());
        assertEquals("60秒", getCode.getText().toString());
        ServerTestSupport.await(() -> bind.getString(R.string.getcode_tips2).equals(ShadowToast.getTextOfLatestToast()));
        // The code the server issued for this user and number.
        String issued = UserRoutes.issuedCode(user, "13812345678");

        // Picks a six-digit code that must differ from the issued one: 000001 if the issued code
        // is 000000, otherwise 000000.
        code.setText(issued.equals("000000") ? "000001" : "000000");
        bind.findViewById(R.id.btn_submit).performClick();
        ServerTestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the page open and leaves the server's record without a mobile number.
        assertFalse(bind.isFinishing());
        assertNull(user.mobile);

        code.setText(issued);
        bind.findViewById(R.id.btn_submit).performClick();
        // Only the right code finishes the page and stores the number.
        ServerTestSupport.await(bind::isFinishing);
        assertEquals(bind.getString(R.string.bindmob_tips3), ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", user.mobile);

        BindMobileActivity again = open(setting, R.id.tv_bind_mobile, BindMobileActivity.class);
        // Reopened, the page shows the number with its middle four digits masked, so 13812345678
        // becomes 138****5678, and the submit button offers to change it.
        assertEquals(again.getString(R.string.your_mobile_text, "138****5678"), text(again, R.id.tv_mobile));
        assertEquals(again.getString(R.string.change_binded_mob), text(again, R.id.btn_submit));
    }

    @Test
    public void aPickedPictureIsClippedToTheAvatarsSizeAndShown() throws Exception {
        UserInfoActivity info = open(home, R.id.loUser1, UserInfoActivity.class);
        assertEquals("书友", text(info, R.id.tv_user_name));
        ImageView avatar = (ImageView) info.findViewById(R.id.iv_avatar);
        SelectImageActivity select = open(info, R.id.iv_avatar, SelectImageActivity.class);
        // SelectImageActivity receives the avatar's laid-out width and height, which is the size
        // the clip must produce.
        assertEquals(avatar.getWidth(), select.getIntent().getIntExtra("view_width", 0));
        assertEquals(avatar.getHeight(), select.getIntent().getIntExtra("view_height", 0));

        // a wide picture: red, green and blue thirds; the square clip is the green middle
        Bitmap picture = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        // Native graphics mode, set on the class, makes these pixels real bitmap data that can be
        // written, compressed and read back.
        picture.eraseColor(Color.RED);
        // Columns 100 to 199 turn green and 200 to 299 turn blue, while the first hundred stay red
        // from eraseColor.
        for (int x = 100; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 200 ? Color.GREEN : Color.BLUE);
            }
        }
        File file = new File(select.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        select.findViewById(R.id.tvPick).performClick();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick comes back as a file URI pointing to the PNG in the cache directory.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent clipIntent = shadowOf(select).getNextStartedActivity();
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.tv_clip_ok).performClick();
        // The clip's OK is expected to finish SelectImageActivity with a result whose "absouble"
        // extra is the saved file's path.
        assertTrue(select.isFinishing());
        String path = shadowOf(select).getResultIntent().getStringExtra("absouble");
        Bitmap clipped = BitmapFactory.decodeFile(path);
        assertEquals(avatar.getWidth(), clipped.getWidth());
        assertEquals(avatar.getHeight(), clipped.getHeight());
        // Green at two opposite corners after scaling to the avatar's size shows that no red or
        // blue edge was kept.
        assertEquals(Color.GREEN, clipped.getPixel(0, 0));
        assertEquals(Color.GREEN, clipped.getPixel(clipped.getWidth() - 1, clipped.getHeight() - 1));

        // The selection's result is handed to the request UserInfoActivity made, and the avatar is
        // polled until its drawable has the clipped width.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(select).getResultIntent());
        ServerTestSupport.await(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == clipped.getWidth());
    }

    @Test
    public void aPhotoFromTheCameraIsClippedFromTheFileItWasToWrite() {
        // External storage is marked as mounted before the camera is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoActivity info = open(home, R.id.loUser1, UserInfoActivity.class);
        SelectImageActivity select = open(info, R.id.iv_avatar, SelectImageActivity.class);
        select.findViewById(R.id.tvTake).performClick();
        Intent take = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera hands back only a thumbnail, no URI
        shadowOf(select).receiveResult(take, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // The clip is expected to use the path put in EXTRA_OUTPUT, since the result carries only
        // a thumbnail.
        assertEquals(output.getPath(), shadowOf(select).getNextStartedActivity().getStringExtra("path"));
    }
}
