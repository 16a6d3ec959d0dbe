// Stand-in for the push service's client: no registry serves it and no push server is here.
// deliverMessage plays the server's delivery of one push, for tests and tries.
package com.groboot.pushapps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushManager {

    public static final String NOTIFICATION_TITLE_KEY = "title";
    public static final String NOTIFICATION_MESSAGE_KEY = "message";

    private static PushManager instance;

    private final Context context;
    private PushAppsMessageInterface listener;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context, String googleProjectId, String appToken) {
        instance = new PushManager(context);
    }

    public static PushManager getInstance(Context context) {
        return instance;
    }

    public void registerForMessagesEvents(PushAppsMessageInterface listener) {
        this.listener = listener;
    }

    public void deliverMessage(Intent intent) {
        if (listener != null) {
            listener.onMessage(context, intent);
        }
    }

    /**
     * Posts a plain notification under id, opening the app's launcher activity.
     */
    public static void buildNotification(Bundle extras, Context context, int id) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(extras.getString(NOTIFICATION_TITLE_KEY))
                .setContentText(extras.getString(NOTIFICATION_MESSAGE_KEY))
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
