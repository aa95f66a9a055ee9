/*
 * Stand-in for AppUpdate 2.x (com.azhon.appupdate): DownloadManager. download() asks in an
 * AlertDialog ("发现新版本 <versionName>", the description, "升级" / "取消"); "升级" downloads the apk
 * with HttpURLConnection on a background thread into getExternalCacheDir()/apkName, reports
 * start/downloading/done/error to the OnDownloadListener on the main thread, shows the progress in
 * a notification, and opens the install page when done. cancel() stops the download.
 */
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike the library, which shows its own update dialog layout and runs the download in a service,
 * this stub asks in a plain AlertDialog and downloads on a bare thread started from startDownload.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final String CHANNEL = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager manager;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkName = "update.apk";
    private String apkUrl;
    private int smallIcon;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkDescription = "";
    private volatile boolean canceled;
    private volatile boolean downloading;

    /** The one manager, now bound to this (activity) context. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (manager == null) manager = new DownloadManager();
        manager.context = context;
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /**
     * No check of apkUrl, apkName or smallIcon comes first, unlike the library, which logs an
     * error and stops when one is missing; here a null url only fails inside the download thread
     * and reaches error(), and a zero icon falls back to the system download icon.
     */
    public void download() {
        if (apkVersionCode != Integer.MIN_VALUE && apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
            return;
        }
        final UpdateConfiguration c = configuration;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!c.isForcedUpgrade())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (c.getButtonClickListener() != null) c.getButtonClickListener().onButtonClick(OnButtonClickListener.UPDATE);
                        startDownload();
                    }
                });
        if (!c.isForcedUpgrade()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (c.getButtonClickListener() != null) c.getButtonClickListener().onButtonClick(OnButtonClickListener.CANCEL);
                }
            });
        }
        if (c.getDialogImage() != 0) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setImageResource(c.getDialogImage());
            builder.setView(image);
        }
        AlertDialog dialog = builder.show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button b = dialog.getButton(which);
            if (b == null) continue;
            if (c.getDialogButtonColor() != 0) b.setBackgroundColor(c.getDialogButtonColor());
            if (c.getDialogButtonTextColor() != 0) b.setTextColor(c.getDialogButtonTextColor());
        }
    }

    /** Stops a running download and tells the listener. */
    public void cancel() {
        canceled = true;
        if (context != null) notifications().cancel(NOTIFY_ID);
        OnDownloadListener l = configuration.getOnDownloadListener();
        if (l != null) l.cancel();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void startDownload() {
        if (downloading) return;
        downloading = true;
        canceled = false;
        final UpdateConfiguration c = configuration;
        final OnDownloadListener l = c.getOnDownloadListener();
        final String url = apkUrl;
        File dir = context.getExternalCacheDir();
        final File apk = new File(dir != null ? dir : context.getCacheDir(), apkName);
        if (l != null) l.start();
        if (c.isShowBgdToast()) Toast.makeText(context, "正在后台下载新版本...", Toast.LENGTH_SHORT).show();
        notifyProgress(c, "正在下载新版本", 0, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
                    final int max = conn.getContentLength();
                    int got = 0;
                    long shown = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            if (canceled) break;
                            out.write(buf, 0, n);
                            got += n;
                            if (max > 0 && got * 100L / max != shown) {
                                shown = got * 100L / max;
                                progress(c, l, max, got);
                            }
                        }
                    }
                    if (canceled) {
                        apk.delete();
                        return;
                    }
                    if (max <= 0) progress(c, l, got, got);
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress(c, "下载完成", 1, 1);
                            if (l != null) l.done(apk);
                            if (c.isJumpInstallPage()) install(apk);
                        }
                    });
                } catch (final Exception e) {
                    if (c.isEnableLog()) Log.e(TAG, "download failed: " + url, e);
                    if (!canceled) {
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyProgress(c, "下载出错", 0, 0);
                                if (l != null) l.error(e);
                            }
                        });
                    }
                } finally {
                    if (conn != null) conn.disconnect();
                    downloading = false;
                }
            }
        }).start();
    }

    private void progress(final UpdateConfiguration c, final OnDownloadListener l, final int max, final int progress) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (canceled) return;
                notifyProgress(c, "正在下载新版本", max, progress);
                if (l != null) l.downloading(max, progress);
            }
        });
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notifyProgress(UpdateConfiguration c, String text, int max, int progress) {
        if (!c.isShowNotification()) return;
        NotificationManager nm = notifications();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.stat_sys_download)
                .setContentTitle(apkName)
                .setContentText(text)
                .setProgress(max, progress, max <= 0 && progress == 0 && text.startsWith("正在"))
                .setAutoCancel(true)
                .build());
    }

    /** Opens the system install page for the apk (through the app's FileProvider from Android 7 on). */
    private void install(File apk) {
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ProviderInfo[] ps = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
                for (int i = 0; ps != null && i < ps.length; i++) {
                    try {
                        uri = FileProvider.getUriForFile(context, ps[i].authority, apk);
                        break;
                    } catch (RuntimeException ignored) {
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            Log.e(TAG, "install page failed", e);
        }
    }
}
