/*
 * Lets the user confirm or cancel clipping a picture file. start passes the path and target size
 * as extras, and onCreate decodes the file and shows it. Tapping 确定 runs clip then save and hands
 * the saved path to the static listener. The listener is shared by all instances and must be set
 * before 确定 is tapped; both buttons close the screen.
 */
package com.hw.sixread.lib.utils.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.hw.sixread.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a picture and, on 确定, clips it to the aspect of the given size (the largest centred part), scales it to that
 * size, saves it as a PNG file and reports the file's path to the listener set with setClipResultListener.
 */
public class ClipPictureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it outlives each activity, and the last listener set receives every result.
     */
    private static ClipResultListener clipResultListener;
    private Bitmap picture;
    private int viewHeight;
    private int viewWidth;

    public interface ClipResultListener {
        void onClipComplete(String address);
    }

    public static void setClipResultListener(ClipResultListener listener) {
        clipResultListener = listener;
    }

    public static void start(Activity context, String path, int viewHeight, int viewWidth) {
        Intent intent = new Intent(context, ClipPictureActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("view_height", viewHeight);
        intent.putExtra("view_width", viewWidth);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_picture);
        // A missing extra gives 1, and the output is then 1 pixel on that side.
        viewHeight = getIntent().getIntExtra("view_height", 1);
        viewWidth = getIntent().getIntExtra("view_width", 1);
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // decodeFile gives null for a missing or undecodable file, and the screen then closes
        // without calling the listener.
        if (picture == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip_picture)).setImageBitmap(picture);
        findViewById(R.id.tv_clip_ok).setOnClickListener(this);
        findViewById(R.id.tv_clip_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clip_ok) {
            // Width comes first here, while start takes height first.
            String path = save(clip(picture, viewWidth, viewHeight));
            // Nothing is reported when saving fails or no listener is set.
            if (path != null && clipResultListener != null) {
                clipResultListener.onClipComplete(path);
            }
        }
        finish();
    }

    /** The largest centred part of source with the aspect width:height, scaled to width × height. */
    static Bitmap clip(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The width the aspect allows at full height, capped by the source width. For example, a
        // 1000 × 600 source clipped to 300 × 200 gives min(1000, 600·300/200 = 900) = 900. The
        // long cast keeps h·width from overflowing int.
        int partWidth = (int) Math.min(w, (long) h * width / height);
        // Likewise min(600, 1000·200/300 = 666) = 600, so the part is 900 × 600, taken from x =
        // 50, y = 0. width and height must be positive, since zero makes the division throw.
        int partHeight = (int) Math.min(h, (long) w * height / width);
        Bitmap cropped = Bitmap.createBitmap(source, (w - partWidth) / 2, (h - partHeight) / 2, partWidth, partHeight);
        // Scales the part to exactly width × height with filtering, so 900 × 600 becomes 300 ×
        // 200.
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private String save(Bitmap bitmap) {
        // Saved in the app's private files directory under a time-stamped name. PNG is lossless,
        // so the quality of 100 has no effect.
        File file = new File(getFilesDir(), "clip_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // The caller gets null and skips the listener.
            return null;
        }
    }
}
