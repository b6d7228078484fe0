// Stands in for the Aliyun short-video recorder screen. No camera here: it shows the preview,
// timeline and record-bar views, writes the "recording" to <files dir>/record/<time>.mp4 (a copy
// of sampleClip) and finishes with RESULT_OK, "result_type" 4002 and "output_path"; with no
// sampleClip nothing was recorded, and it finishes with RESULT_CANCELED.
package com.aliyun.demo.recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.quview.RecordTimelineView;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.tordero.grj.sosoliuda.snapvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliyunVideoRecorder extends Activity {
    /** Test hook: the clip the recorder hands back as its recording. */
    public static String sampleClip;

    public static void startRecordForResult(Activity context, int requestCode, AliyunSnapVideoParam param) {
        // The param is dropped here, while the real recorder sets up its recording from these
        // settings.
        context.startActivityForResult(new Intent(context, AliyunVideoRecorder.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        AliyunSVideoGlSurfaceView preview = new AliyunSVideoGlSurfaceView(this);
        preview.setId(R.id.aliyun_preview);
        root.addView(preview);
        RecordTimelineView timeline = new RecordTimelineView(this);
        timeline.setId(R.id.aliyun_record_timeline);
        root.addView(timeline);
        FrameLayout recordLayout = new FrameLayout(this);
        recordLayout.setId(R.id.aliyun_record_layout);
        root.addView(recordLayout);
        setContentView(root);

        File out = new File(getFilesDir(), "record/" + System.currentTimeMillis() + ".mp4");
        try {
            if (sampleClip == null) {
                throw new IOException("nothing recorded");
            }
            out.getParentFile().mkdirs();
            copy(sampleClip, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("result_type", 4002);
        data.putExtra("output_path", out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    private static void copy(String from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
