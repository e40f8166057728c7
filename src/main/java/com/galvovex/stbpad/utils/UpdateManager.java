package com.galvovex.stbpad.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.renrenor.www.common.LogUtils;
import com.renrenor.www.common.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version of the app and hands it to the package installer. The file goes to
 * the app's external files folder (internal files folder when there is no external storage) as
 * name + ".apk"; a horizontal progress dialog shows while it downloads.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    // Only one download at a time, whichever screen started it
    private static volatile boolean downloading = false;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Starts downloading url on a background thread; when done, opens the installer for the
     * file. A failed download removes the partial file and shows a toast.
     */
    public void startDownload(final String url, final String name) {
        if (TextUtils.isEmpty(url)) {
            T.show(context, "下载地址无效");
            return;
        }
        synchronized (UpdateManager.class) {
            if (downloading) {
                T.show(context, "正在下载更新，请稍候");
                return;
            }
            downloading = true;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        final File apkFile = new File(dir, (TextUtils.isEmpty(name) ? "update" : name) + ".apk");
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, apkFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        dismissProgress();
                        if (ok) {
                            install(apkFile);
                        } else {
                            T.show(context, "下载失败，请稍后重试");
                        }
                    }
                });
            }
        }, TAG).start();
    }

    // Runs on the background thread. Writes to a temporary file and renames it when complete.
    private boolean download(String url, File apkFile) {
        File dir = apkFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtils.d(TAG, "cannot create " + dir);
            return false;
        }
        File tmp = new File(dir, apkFile.getName() + ".tmp");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.d(TAG, "download failed: HTTP " + response.code());
                return false;
            }
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent);
                    }
                }
            }
            out.flush();
            out.close();
            out = null;
            if (apkFile.exists() && !apkFile.delete()) {
                LogUtils.d(TAG, "cannot replace " + apkFile);
            }
            if (!tmp.renameTo(apkFile)) {
                LogUtils.d(TAG, "cannot rename " + tmp);
                return false;
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: a url okhttp cannot parse
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (response != null) {
                response.close();
            }
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /**
     * Opens the package installer for apkFile. A FileProvider declared with the authority
     * packageName + ".fileprovider" is used when present (needed from Android 7 on); otherwise
     * the plain file Uri is passed.
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        String authority = context.getPackageName() + ".fileprovider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            try {
                uri = FileProvider.getUriForFile(context, authority, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                // The provider's paths do not cover the download folder
                e.printStackTrace();
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer, or FileUriExposedException on Android 7+ without a FileProvider
            e.printStackTrace();
            T.show(context, "无法打开安装程序");
        }
    }

    private void showProgress() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void postProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setProgress(percent);
                }
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
