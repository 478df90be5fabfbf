/*
 * Builds and posts the app's notification, whose custom layout has four shortcut buttons. Each
 * button gets a PendingIntent that opens TransferActivity and names a destination class in the
 * "extra_dest_activity" extra. init stores the application context once, then calls
 * buildNotification and after it setupNotificationConfig. Both hand their results to
 * com.da.NotificationHelper: it creates the builder, receives the icon config and is asked to show
 * the finished notification.
 */
package com.orange.fm.core.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.da.NotificationHelper.IconConfig;
import com.da.TransferActivity;
import com.orange.fm.MainActivity;
import com.orange.fm.R;
import com.oz.andromeda.clean.ui.AccelerateActivity;
import com.oz.andromeda.clean.ui.AntivirusActivity;
import com.oz.andromeda.ui.DiskCleanerActivity;
import com.oz.sdk.SdkConfig;

public class NotificationHelper {
    /**
     * Created eagerly; context stays null until init runs.
     */
    private static NotificationHelper instance = new NotificationHelper();
    private Context context;

    private NotificationHelper() {

    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Only the first call does anything, since later calls see a non-null context and return, even
     * if they pass a different Context. synchronized stops two threads from both seeing null and
     * building the notification twice. buildNotification reads context, so the assignment must
     * come first.
     */
    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();

            // 创建一个新的远程 View
            buildNotification();
            setupNotificationConfig();
        }
    }

    private void setupNotificationConfig() {
        final IconConfig config = new IconConfig();
        config.smallIcon = R.drawable.ic_notification_no_sign;
        config.largeIcon = R.drawable.ic_notification_big_no_sign;
        com.da.NotificationHelper.getInstance().setIconConfig(config);
    }

    private void buildNotification() {
        NotificationCompat.Builder builder = com.da.NotificationHelper.getInstance().createBuilder();

        builder.setSmallIcon(R.drawable.ic_notification_no_sign);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_big_no_sign));
        builder.setTicker(context.getString(R.string.app_name));

        builder.setContentText(context.getString(R.string.app_name));

        // Ongoing is forced only when SdkConfig reports the notification as not cancelable;
        // otherwise the builder's own setting is left as it is.
        if (!SdkConfig.isNotificationCancelable()) {
            builder.setOngoing(true);
        }

        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.view_app_notification);

        builder.setCustomContentView(remoteView);

        // 实时安全检查
        Intent intent = new Intent(context, TransferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dest_activity", AntivirusActivity.class.getName());
        // Each tap target has its own request code: 1 to 4 for the buttons and 5 for the body. The
        // intents differ only in extras, which Intent.filterEquals ignores, so with one shared
        // code FLAG_UPDATE_CURRENT would merge them and every button would carry the last extras
        // written.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.security_check, pendingIntent);

        // 磁盘清理
        intent = new Intent(context, TransferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dest_activity", DiskCleanerActivity.class.getName());
        pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.disk_cleaner, pendingIntent);

        // 内存加速
        intent = new Intent(context, TransferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dest_activity", AccelerateActivity.class.getName());
        pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.memory_accelerate, pendingIntent);

        // 应用管理
        intent = new Intent(context, TransferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dest_activity", MainActivity.class.getName());
        // This button has the same destination class as the body tap below and differs only by
        // "deliver" = "goto_video".
        intent.putExtra("deliver", "goto_video");
        pendingIntent = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.app_manager, pendingIntent);

        intent = new Intent(context, TransferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dest_activity", MainActivity.class.getName());
        pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A tap outside the buttons opens MainActivity without the deliver extra.
        builder.setContentIntent(pendingIntent);
        com.da.NotificationHelper.getInstance().showNotification(builder.build());
    }


}
