/*
 * Shows a dialog offering a newer app version and, once the user confirms, downloads the APK on a
 * background thread and hands it to the system installer. The constructor stores the version bean,
 * and onCreate fills the views and wires up the skip and confirm buttons. The confirm button asks
 * for storage permission and then calls downloadAPK. The worker thread writes into the directory
 * from apkDir, publishes progress through mProgress and mUpdateProgressHandler, and finally sends
 * DOWNLOAD_FINISH, which leads to installAPK and then install. The download and install steps each
 * build the same file name from mVersion_code, so it must be set in onCreate before any download
 * starts.
 */
package com.synovex.alock.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.activity.CustomProvider;
import com.synovex.alock.bean.UserResponse;
import com.synovex.alock.utils.NetworkUtils;
import com.synovex.alock.utils.PreferenceUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class VersionUpdateDialog extends Dialog {

    /**
     * Server reply for the offered version; onCreate reads its version, note, enforce flag and
     * URL, so it must not be null or onCreate throws.
     */
    private UserResponse.GetTheLatestVersionRequestBean.VersionBean versionBean;

    /**
     * 下载状态
     */
    private static final int DOWNLOADING = 1;
    /**
     * Message codes for mUpdateProgressHandler: DOWNLOADING refreshes the bar and percentage text,
     * DOWNLOAD_FINISH starts installation.
     */
    private static final int DOWNLOAD_FINISH = 2;

    /**
     * 记录进度条数量
     */
    private int mProgress;
    /**
     * 是否取消更新
     */
    private boolean mIsCancel = false;
    /**
     * 版本名
     */
    private String mVersion_code;
    /**
     * 下载保存路径
     */
    private String mSavePath;


    /**
     * Used by the worker thread, the handler and the install code for toasts, network checks, file
     * paths and starting the installer.
     */
    private Context mContext;
    private ProgressBar mProgressBar;
    private TextView mTVProcess;

    /**
     * Uses the R.style.dialog theme; the views are only looked up later, in onCreate.
     */
    public VersionUpdateDialog(Context context, UserResponse.GetTheLatestVersionRequestBean.VersionBean versionBean) {
        super(context, R.style.dialog);
        mContext = context;
        this.versionBean = versionBean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_new_version);
        TextView tvVersionNum = findViewById(R.id.tv_version_num);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tvLeft = findViewById(R.id.tv_left);
        TextView tvRight = findViewById(R.id.tv_right);
        // Set here, before either button can be pressed, because both the ignore action and the
        // APK file name depend on it.
        mVersion_code = versionBean.getVersion();


        final LinearLayout mLL = findViewById(R.id.ll_button);
        final RelativeLayout mRlProgress = findViewById(R.id.rl_progress);
        mProgressBar = findViewById(R.id.id_progress);
        mTVProcess = findViewById(R.id.tv_process);

        tvVersionNum.setText(versionBean.getVersion());
        tvContent.setText(versionBean.getNote());

        // An enforced update hides the skip button, and with setCancelable(false) below, the only
        // way forward is the download button.
        if (versionBean.isIs_enforce_update()) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
        }
        setCancelable(false);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this version name as ignored through PreferenceUtil and closes without
                // downloading.
                PreferenceUtil.getInstance().setIgnoreVersion(mVersion_code);
                dismiss();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloading waits for write permission. Only onGranted swaps the buttons for the
                // progress area and starts the worker; denial just shows a toast and leaves the
                // buttons in place.
                Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mLL.setVisibility(View.GONE);
                                mRlProgress.setVisibility(View.VISIBLE);
                                //	启动新线程下载软件
                                //低于5.0时去掉url中的第5个字符（https -> http）
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    downloadAPK(versionBean.getUrl());
                                } else {
                                    String prefix = versionBean.getUrl().substring(0, 4);
                                    String suffix = versionBean.getUrl().substring(5, versionBean.getUrl().length());
                                    String downUrl = prefix + suffix;
                                    downloadAPK(downUrl);
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtils.INSTANCE.show(mContext, "您已禁止文件读取权限，需要重新开启");
                            }
                        });
            }
        });
    }

    /**
     * 下载新版本的APK
     */
    private void downloadAPK(final String version_path) {


        // The download runs on a plain thread because network I/O is not allowed on the main
        // thread; view updates go back through mUpdateProgressHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //为了防止网络请求在主线程中，出现问题，开启子线程
                //	获取SD卡是否存在
                try {
                    //手机内存是否存在
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
                    // When external storage is not mounted, the thread ends without sending any
                    // message, so the progress area stays at its start.
                    if (sdCardExist) {
                        //	创建根目录下的文件
                        mSavePath = apkDir().getPath();

                        File file = new File(mSavePath);
                        if (!file.exists()) {
                            // mkdir creates only the apkDownload level; its parent is the files
                            // directory or the storage root.
                            file.mkdir();
                        }
                        URL url = new URL(version_path);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.connect();
                        //读取流
                        InputStream inputStream = con.getInputStream();
                        // Total size from the response header; used as the denominator for the
                        // percentage below.
                        int length = con.getContentLength();

                        // installAPK rebuilds this name instead of receiving the file, so both
                        // places must keep the same pattern.
                        File apkFile = new File(mSavePath, "oodsolock_"+mVersion_code + ".apk");
                        Log.e("TAG", "installAPK: 00-->" + apkFile.getAbsolutePath());
                        //创建输出流
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        byte[] bytes = new byte[1024];
                        int count = 0;
                        // Reads 1024-byte chunks until the stream ends or mIsCancel becomes true;
                        // only the end-of-stream path sends DOWNLOAD_FINISH.
                        while (!mIsCancel) {
                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                //当断网的时候
                                ToastUtils.INSTANCE.show(mContext, "网络断开");
                                continue;
                            }
                            int readBytes = inputStream.read(bytes);
                            count += readBytes;
                            //计算当前下载的比例
                            mProgress = (int) (((float) count / length) * 100);
                            // The handler reads mProgress when it runs, so it may display a later
                            // value than the one set here.
                            mUpdateProgressHandler.sendEmptyMessage(DOWNLOADING);

                            //下载完成
                            if (readBytes < 0) {
                                mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(bytes, 0, readBytes);
                        }
                        // The streams are closed only on the normal path, after the loop breaks or
                        // is cancelled.
                        fos.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // A toast needs the main thread; shown from here it would throw and end the app.
                    mUpdateProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.INSTANCE.show(mContext, "下载失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during field initialization on the thread that builds the dialog, so its messages
     * and posted runnables run there; the views it updates are assigned in onCreate.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            //判断进度
            switch (msg.what) {
                case DOWNLOADING:
                    mProgressBar.setProgress(mProgress);
                    mTVProcess.setText(mProgress + "%");
                    break;

                case DOWNLOAD_FINISH:
                    // Installation starts from the handler's thread once the finish message
                    // arrives.
                    installAPK();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    //安装APK
    protected void installAPK() {
        //获取路径下指定类型文件
        File apksourceFile = apkDir();
        // Rebuilds the path the worker wrote to; if the file is missing, nothing happens and no
        // message is shown.
        final File apkFile = new File(apksourceFile, "oodsolock_"+mVersion_code + ".apk");
        if (!apkFile.exists()) {
            return;
        }
        Log.e("TAG", "installAPK: 11-->" + apkFile.getAbsolutePath());
        //	进入到安装APK的界面
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Installs only after read and write permission are granted; on denial a
                        // toast is shown and the downloaded file stays in place.
                        install(apkFile);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtils.INSTANCE.show(mContext,  "拒绝权限");
                    }
                });
    }

    /**
     * From N on the installer gets the APK through CustomProvider, so it is kept in the app's own
     * files where no other app can replace it; below N the installer reads it by path from shared
     * storage.
     */
    private File apkDir() {
        // On N and above this gives <filesDir>/apkDownload, below it <external storage
        // root>/apkDownload.
        return new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mContext.getFilesDir()
                : Environment.getExternalStorageDirectory(), "apkDownload");
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type; the kind of URI depends on the same
     * version split used by apkDir.
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //	版本大于等于N，开始使用 provider 进行安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1：上下文，参数2：提供者名  参数3：共享的文件
            Log.w("CCCCCCC", "版本大于 N ，开始使用 fileProvider 进行安装");
            // Gives the installer read access to the content URI for this one intent; without it
            // the installer could not open the file.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.e("TAG", "installAPK: 11-->" + apkFile.getPath());
            // Turns the private file into a content URI under this authority, because a plain path
            // inside the app's own files is not readable by the installer.
            Uri uriForFile = CustomProvider.getUriForFile(mContext, "com.synovex.alock.FileProvider", apkFile);
            Log.e("TAG", "installAPK: 22-->" + uriForFile.getPath());
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");

        } else {
            Log.w("CCCCCCC", "正常进行安装");
            //正常进行安装
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // mContext may not be an Activity, and starting an activity from a non-activity context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
