package com.da;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.notification.NewsSplash;
import com.oz.notify.R;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;

import java.util.Map;
import java.util.Random;

public class NotificationHelper {
    private static NotificationHelper instance = new NotificationHelper();

    private Context context;

    private String channelId = "systemmsg";
    private String channelName = "系统消息";
    private Notification pendingNotification;
    private int notificationId = 1;

    private IconConfig iconConfig;

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        createChannel();
    }

    public void cancelAll() {
        getNotificationManager().cancelAll();
    }

    private void createChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public void setIconConfig(IconConfig iconConfig) {
        this.iconConfig = iconConfig;
    }

    public void showNotification(Notification notification) {
        if (pendingNotification != null) {
            return;
        }
        pendingNotification = notification;
        notifyIfEnabled(notificationId, pendingNotification);
    }

    public void notifyIfEnabled(int id, Notification notification) {
        if (SdkConfig.isNotifyBlocked()) {
            return;
        }

        if (RemoteConfig.getInstance().isSwitchOn("launcherDisable")) {
            return;
        }
        getNotificationManager().notify(id, notification);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationCompat.Builder createBuilder() {
        return new NotificationCompat.Builder(context, channelId);
    }

    public NotificationCompat.Builder buildNotification(String ticker, String contentTitle, String contentText) {
        Log.d("NotificationManager", "buildYMNotification() called with: ticket = [" + ticker + "], title = [" + contentTitle + "], text = [" + contentText + "]");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setSmallIcon(iconConfig != null ? iconConfig.smallIcon : R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconConfig != null ? iconConfig.largeIcon : R.mipmap.ic_launcher));
        builder.setTicker(ticker);                               // 设置状态栏显示文本
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        return builder;
    }

    public Notification sendNotification(Context context, String message, String contentTitle, Map<String, String> extras) {
        Log.d("NotificationManager", "sendYmNotify() called with: context = [" + context + "], ticket = [" + message + "], title = [" + contentTitle + "]");
        Notification notification = null;
        int flag = new Random().nextInt(5);
        int layoutId = R.layout.notification_view;
        switch (flag) {
            case 0:
                layoutId = R.layout.notification_view;
                break;
            case 1:
                layoutId = R.layout.notification_1_view;
                break;
            case 2:
                layoutId = R.layout.notification_2_view;
                break;
            case 3:
                layoutId = R.layout.notification_3_view;
                break;
            case 4:
                layoutId = R.layout.notification_4_view;
                break;
            default:
                break;
        }
        RemoteViews bigContentView = new RemoteViews(context.getPackageName(), layoutId);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);
        bigContentView.setTextViewText(R.id.notification_title, contentTitle);
        bigContentView.setTextViewText(R.id.notification_subtitle, message);
        contentView.setTextViewText(R.id.notification_title, contentTitle);
        contentView.setTextViewText(R.id.notification_subtitle, message);
        // 设置点击通知后，需要跳转到哪个界面
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent intent = createIntent(context, NewsSplash.class);
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, extras != null ? extras.hashCode() : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(iconConfig != null ? iconConfig.smallIcon : R.mipmap.ic_launcher)
                    .setCustomBigContentView(bigContentView)
                    .setCustomContentView(contentView)
                    .setTicker(message)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification = adjustSoundAndVibrate(context, notification, "", "");
        } else {
            Intent intent = createIntent(context, NewsSplash.class);
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, extras != null ? extras.hashCode() : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setSmallIcon(iconConfig != null ? iconConfig.smallIcon : R.mipmap.ic_launcher)
                    .setContent(bigContentView)
                    .setTicker(message)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
            notification = adjustSoundAndVibrate(context, notification, "", "");
        }
        return notification;
    }

    public static Intent createIntent(Context context, Class cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Notification adjustSoundAndVibrate(Context context, Notification notification, String sound, String vibrate) {
        // 手机的响铃模式优先于传入的选择
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:// 静音模式，无声无振
                notification.sound = null;
                notification.vibrate = null;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:// 震动模式
                if (vibrate.equals("1")) { // 有震动
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.sound = null;
                } else { // 无声音，无震动
                    notification.sound = null;
                    notification.vibrate = null;
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:// 正常
                if (sound.equals("1") && vibrate.equals("1")) {// 有声音也有震动
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else if (sound.equals("0") && vibrate.equals("1")) { // 无声音，有震动
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.sound = null;
                } else if (sound.equals("1") && vibrate.equals("0")) { // 有声音，无震动
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.vibrate = null;
                } else {
                    notification.sound = null;
                    notification.vibrate = null;
                }
                break;
        }
        return notification;
    }

    public static class IconConfig {
        public int smallIcon;
        public int largeIcon;
    }
}
