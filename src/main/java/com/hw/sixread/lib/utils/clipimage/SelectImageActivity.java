/*
 * Offers a bottom sheet with three actions: take a photo, pick an image, or cancel. The chosen
 * image is handed to ClipPictureActivity for cropping, and the cropped path is returned to the
 * caller. Callers launch it through start(), which passes the target view size. Camera results
 * come back under request code 4 and gallery results under code 2. onActivityResult turns either
 * result into a file path and starts ClipPictureActivity with viewHeight and viewWidth.
 * ClipPictureActivity then calls onClipComplete through the statically registered listener, which
 * sets RESULT_OK and finishes. Every finish path goes through the overridden finish() and its
 * slide-out transition.
 */
package com.hw.sixread.lib.utils.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.sixread.lib.R;
import com.hw.sixread.lib.utils.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener,ClipPictureActivity.ClipResultListener {

    private View maskView;
    private TextView takeTextView;
    private TextView pickTextView;
    private TextView cancelTextView;
    private Uri photoUri;
    /**
     * Size of the target view, read from the launch extras with a default of 1 and forwarded
     * unchanged to ClipPictureActivity for every crop.
     */
    private int viewHeight=1;
    private int viewWidth=1;
    /**
     * Read from the "type" extra. Only 0 and 1 inflate the example stub. start() never sets this
     * extra, so its launches get the default 99 and show no example.
     */
    private int type;
    private ViewStub viewStub;

    /**
     * The caller gets the cropped image path back in onActivityResult under the "absouble" extra,
     * with the requestCode given here.
     */
    public static void  start(Activity context,int viewHeight,int viewWidth,int requestCode)
    {
        Intent intent=new Intent(context,SelectImageActivity.class);
        intent.putExtra("view_height",viewHeight);
        intent.putExtra("view_width",viewWidth);
        context.startActivityForResult(intent,requestCode);
    }



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        initViews();
        setListeners();
    }
    /**
     * Used only on API 19 and 20. It makes the status bar translucent and then keeps a bar-high
     * view of color 0 (transparent) as the first child of the content view.
     */
    private void adjustStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight();
        View mTopView;
        int statusColor =0;
        mTopView = mContentView.getChildAt(0);
        // reuse an existing status bar view, otherwise insert one as tall as the status bar
        if (mTopView != null && mTopView.getLayoutParams() != null && mTopView.getLayoutParams().height == statusBarHeight) {
            mTopView.setBackgroundColor(statusColor);
        } else {
            if(mTopView!=null)
            {
                ViewCompat.setFitsSystemWindows(mTopView,true);
            }
            // The new view goes in at index 0. On the next focus change it is child 0 with the
            // matching height, so only its color is reset and repeated calls never stack extra
            // bars.
            View newTopView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            newTopView.setBackgroundColor(statusColor);
            mContentView.addView(newTopView, 0, lp);
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen. If the resource is missing, the result
        // is 0 and the inserted bar view has no height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // on 5.0+ the status bar can be colored directly
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            adjustStatusBar();
        }
        maskView.setVisibility(View.VISIBLE);
        Animation alphaAnim = new AlphaAnimation(0f,1f);
        alphaAnim.setDuration(1500);
        maskView.startAnimation(alphaAnim);
    }



    private void  initViews()
    {
        viewHeight= getIntent().getIntExtra("view_height",1);
        viewWidth= getIntent().getIntExtra("view_width",1);
        type=getIntent().getIntExtra("type",99);
        maskView=findViewById(R.id.mask);
        takeTextView= (TextView) findViewById(R.id.tvTake);
        pickTextView= (TextView) findViewById(R.id.tvPick);
        cancelTextView= (TextView) findViewById(R.id.tvCancel);

        viewStub=(ViewStub)findViewById(R.id.viewstub);
        switch (type)
        {
            case 0:
                // A ViewStub can be inflated only once. This is safe here because initViews is
                // called a single time, from onCreate.
                viewStub.inflate();
                ((TextView)findViewById(R.id.tv_title)).setText("身份证(正面)");
                ((TextView)findViewById(R.id.tv_content)).setText("必须本人身份证,要求资料信息清晰可辩");
                ((ImageView)findViewById(R.id.idcard)).setImageResource(R.mipmap.ex_idcard1);
                break;
            case 1:
                viewStub.inflate();
                ((TextView)findViewById(R.id.tv_title)).setText("身份证(反面)");
                ((TextView)findViewById(R.id.tv_content)).setText("必须本人身份证,要求资料信息清晰可辩");
                ((ImageView)findViewById(R.id.idcard)).setImageResource(R.mipmap.ex_idcard2);
                break;
        }
    }
    private void setListeners() {
        takeTextView.setOnClickListener(this);
        pickTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        maskView.setOnClickListener(this);
        // The listener is stored statically on ClipPictureActivity. Once the crop finishes,
        // onClipComplete on this activity receives the path.
        ClipPictureActivity.setClipResultListener(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide-out animation applies to every way of closing:
        // mask tap, cancel, and clip completion.
        overridePendingTransition(0,R.anim.share_slide_out);
    }

    /**
     * Fades the mask from opaque to transparent over 300 ms. The activity is finished only in
     * onAnimationEnd, after the fade completes.
     */
    private void closeWithAnimation()
    {
        Animation alphaAnim = new AlphaAnimation(1f,0f);
        alphaAnim.setDuration(300);
        maskView.startAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                maskView.setVisibility(View.GONE);
                SelectImageActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    /**
     * 这里处理单击事件
     */
    @Override
    public void onClick(View v) {
        // A tap on the mask and a tap on cancel both close with the fade. Take and pick launch
        // external activities and leave this screen open.
        int id = v.getId();
        if(id== R.id.mask)
        {
            closeWithAnimation();
        }else if(id== R.id.tvTake)
        {
            takePhoto();
        }else if(id==R.id.tvPick)
        {
            pickPhoto();
        }else if(id==R.id.tvCancel)
        {
            closeWithAnimation();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 處理如果請求碼相同和返回狀態碼爲-1OK
        if (resultCode == RESULT_OK) {
            // Codes 2 and 4 match pickPhoto and takePhoto. Any other code, or a result other than
            // RESULT_OK (such as a cancelled camera), is ignored and the sheet stays open.
            switch (requestCode) {
                case 2:
                    // The gallery content URI is resolved to a file path, because
                    // ClipPictureActivity.start takes a path string.
                    Uri uri = data.getData();
                    String address= UriUtils.getPathFromUri(this,uri);
                    ClipPictureActivity.start(this,address,viewHeight,viewWidth);
                    break;
                case 4:
                    Uri imgUri;
                    // When the camera returns no URI (it may hand back only a thumbnail under
                    // "data"), the image is the file passed as EXTRA_OUTPUT, remembered in photoUri.
                    if (data != null && data.getData() != null) {
                        // 解析返回图片
                        imgUri = data.getData();
                    }
                    else{
                        imgUri = photoUri;
                    }
                    // Whichever URI was chosen is resolved to a path the same way as the gallery
                    // branch.
                    String absolutepath=UriUtils.getPathFromUri(this,imgUri);
                    ClipPictureActivity.start(this,absolutepath,viewHeight,viewWidth);
                    break;
            }
        }
    }

    // 调用手机摄像头
    private void takePhoto() {
        // Builds a unique file under the external storage "CBBook/Camera/" folder and starts the
        // camera with that file as EXTRA_OUTPUT under request code 4.
        String name = null;
        String savePath = "";
        // 判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CBBook/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

        }

        // savePath stays empty only when external storage is not mounted. In that case a toast is
        // shown and no camera is started.
        if(TextUtils.isEmpty(savePath))
        {
            Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        }
        else
        {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            String filename = timeStampFormat.format(new Date());
            // The name is "cb" plus a 14-digit yyyyMMddHHmmss stamp plus ".jpg". Two shots taken
            // in the same second get the same name.
            name = "cb"+ filename + ".jpg";
            File out = new File(savePath, name);
            // Kept in a field so onActivityResult can fall back to it when the camera's result
            // intent carries no URI.
            photoUri = Uri.fromFile(out);
            // 这样就将文件的存储方式和uri指定到了Camera应用中
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 4);
        }



    }


    /**
     * 相册
     */
    private void pickPhoto() {
        // Opens any app that can return an image for ACTION_GET_CONTENT. The result arrives under
        // request code 2.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClipComplete(String address) {
        // Passes the cropped image path back under the "absouble" key, then closes through
        // finish() with its slide-out transition.
        Intent intent=new Intent();
        intent.putExtra("absouble",address);
        setResult(RESULT_OK,intent);
        finish();
    }
}
