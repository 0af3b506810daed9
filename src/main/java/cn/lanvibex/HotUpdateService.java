/*
 * Keeps the process in the foreground during a hot update and shows its progress in an ongoing
 * notification. onCreate registers the channel, builds one reusable builder and starts in the
 * foreground with an indeterminate bar. It then posts a runnable on the main looper that every 500
 * ms parses the progress JSON from HotUpdateInstaller and reposts the notification under the same
 * id. Polling lasts until onDestroy removes the runnable.
 */
package cn.lanvibex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;

public class HotUpdateService extends Service {
    private static final String CHANNEL_ID = "hot_update";
    private static final int NOTIFICATION_ID = 1213158485;
    private static final long UPDATE_INTERVAL_MS = 500;

    // 进度权重
    private static final double DOWNLOAD_WEIGHT = 0.50;
    /**
     * Download fills the bar up to 50, extraction up to 99 and the retain step the last point,
     * because the three weights sum to 1.00.
     */
    private static final double EXTRACT_WEIGHT = 0.49;
    private static final double RETAIN_WEIGHT = 0.01;

    private NotificationManager notificationManager;
    private Handler handler;
    private Notification.Builder notifBuilder;

    /**
     * Reposts itself after each run, and updateNotification swallows its own exceptions, so a
     * failed tick never breaks the chain.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateNotification();
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    /**
     * Built once and reused for every update, so the icon, tap action and ongoing flag stay fixed
     * and only the title, text and progress change later.
     */
    private Notification.Builder createBuilder() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent pi = PendingIntent.getActivity(this, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pi);
        }
        // Alert-once keeps the repost every 500 ms from sounding or vibrating again.
        return builder
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, "游戏更新", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("正在下载游戏更新");
            channel.setSound(null, null);
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
        }
    }

    private static String formatBytes(long bytes) {
        // Uses decimal units: 512000 gives "512 KB", 1500000 gives "1.5 MB", and 999999 takes the
        // KB branch and prints "1000 KB".
        if (bytes < 1_000_000L) {
            return String.format("%.0f KB", bytes / 1000.0);
        }
        return String.format("%.1f MB", bytes / 1_000_000.0);
    }

    private void updateNotification() {
        try {
            // Missing keys fall back to defaults, so an empty object shows the indeterminate
            // state, while invalid JSON throws and that tick is skipped.
            JSONObject progress = new JSONObject(HotUpdateInstaller.getProgress());
            String phase = progress.optString("phase", "idle");
            long downloadedBytes = progress.optLong("downloadedBytes", 0);
            long totalBytes = progress.optLong("totalBytes", 0);

            String title;
            String text;
            int pct;
            boolean indeterminate = false;

            switch (phase) {
                case "download":
                    // A zero total keeps the ratio at 0 instead of dividing by zero. For example,
                    // 30 MB of 60 MB is 0.5, and 0.5 times 0.50 gives 25%.
                    double dlRatio = totalBytes > 0 ? (double) downloadedBytes / totalBytes : 0.0;
                    double overallDl = dlRatio * DOWNLOAD_WEIGHT;
                    pct = (int) (overallDl * 100);
                    title = "正在更新 " + pct + "%";
                    text = "下载中 " + formatBytes(downloadedBytes) + " / " + formatBytes(totalBytes);
                    break;
                case "extract":
                    // Extraction reuses the downloadedBytes and totalBytes fields. A ratio of 0.5
                    // gives 0.50 + 0.245 = 0.745, which the int cast cuts to 74%.
                    double exRatio = totalBytes > 0 ? (double) downloadedBytes / totalBytes : 0.0;
                    double overallEx = DOWNLOAD_WEIGHT + exRatio * EXTRACT_WEIGHT;
                    pct = (int) (overallEx * 100);
                    title = "正在更新 " + pct + "%";
                    text = "解压中，请勿退出";
                    break;
                case "retain":
                    // Unlike the other phases, an unknown total counts as complete here, which
                    // pushes the bar to its top.
                    double rtRatio = totalBytes > 0 ? (double) downloadedBytes / totalBytes : 1.0;
                    double overallRt = DOWNLOAD_WEIGHT + EXTRACT_WEIGHT + rtRatio * RETAIN_WEIGHT;
                    pct = (int) (overallRt * 100);
                    title = "正在更新 " + pct + "%";
                    text = "整理文件中";
                    break;
                case "done":
                    pct = 100;
                    title = "更新完成";
                    text = "即将重启游戏";
                    break;
                default:
                    pct = 0;
                    title = "正在更新";
                    text = "准备中...";
                    indeterminate = true;
                    break;
            }

            notifBuilder.setContentTitle(title)
                    .setContentText(text)
                    .setProgress(100, pct, indeterminate);
            notificationManager.notify(NOTIFICATION_ID, notifBuilder.build());
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        notificationManager = getSystemService(NotificationManager.class);
        handler = new Handler(Looper.getMainLooper());

        notifBuilder = createBuilder();
        Notification notification = notifBuilder
                .setContentTitle("正在更新")
                .setContentText("准备中...")
                .setProgress(100, 0, true)
                .build();

        // API 34 and later need a foreground service type passed to startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        handler.postDelayed(updateRunnable, UPDATE_INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service after killing it, so polling only resumes if
        // the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without removing the pending runnable, the loop would keep posting after the service is
        // destroyed.
        handler.removeCallbacks(updateRunnable);
        super.onDestroy();
    }
}
