/*
 * Runs a foreground service that keeps a floating control on screen and feeds it tilt readings.
 * onCreate sets the isStart flag, posts the notification, obtains the WindowManager and
 * LayoutInflater, and registers this service as the sensor callback. Each start command replaces
 * the ControlBean built from those objects. Sensor values then arrive through refreshData and are
 * forwarded to the current ControlBean. The ControlBean can end the service through
 * stopSelfService, and onDestroy then releases the view and the sensor and clears the flag.
 */
package com.dalvevex.level.screenpick;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.LoupeScreenActivity;
import com.dalvevex.level.ui.gradienter.GradienterSersorManager;

public class FloatService extends Service implements ControlBean.ControlCallback, GradienterSersorManager.SersorCallback
{
    /**
     * WindowManager and inflater are fetched once in onCreate, so they exist before onStartCommand
     * passes them to any ControlBean.
     */
    private WindowManager manager;
    private LayoutInflater inflater;
    /**
     * Holds the ControlBean from the latest start command; it is null until the first start.
     */
    private ControlBean optBean;

    /**
     * A static flag other code can read to see whether the service is running; it is true from
     * onCreate until onDestroy.
     */
    public static boolean isStart;

    public static final String FILENAME_KEY = "filename_key";
    public static final String LIST_KEY = "list_key";

    private final String NOTIFICATION_CHANNEL_ID = "com.tencent.trtc.apiexample.MediaService";
    private final String NOTIFICATION_CHANNEL_NAME = "com.tencent.trtc.apiexample.channel_name";
    private final String NOTIFICATION_CHANNEL_DESC = "com.tencent.trtc.apiexample.channel_desc";
    public GradienterSersorManager gradienterManager;

    @Override
    @Nullable
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        isStart = true;
        startNotification();
        manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = LayoutInflater.from(this);
        initSersor();
    }

    private void initSersor()
    {
        // The service passes itself both as the context and as the callback that receives readings
        // through refreshData.
        gradienterManager = new GradienterSersorManager(this, this);
        gradienterManager.initSersor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A repeated start clears the previous ControlBean first, so only one ControlBean stays
        // active and earlier ones do not pile up.
        if (optBean != null)
        {
            optBean.clearView();
        }
        optBean = new ControlBean(this, inflater, manager, this);
        return super.onStartCommand(intent, flags, startId);
    }

    public void startNotification()
    {
        // Below Android 8.0 no notification is posted and startForeground is never called, so the
        // service runs as a plain background service there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Tapping the notification opens the desktop level's settings screen.
            Intent notificationIntent = new Intent(this, LoupeScreenActivity.class);
            // Request code 0 and flags 0 mean every call returns the same PendingIntent for this
            // activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("桌面水垂仪已开启")
                    .setContentText("点击水垂仪可打开水垂仪设置界面")
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Android 8.0 需要设置渠道
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // Notification id 1 keeps this service in the foreground while it runs.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // optBean is null if no start command ever arrived, so it is checked before clearing.
        if (optBean != null)
        {
            optBean.clearView();
        }
        if (gradienterManager != null)
        {
            gradienterManager.unregister();
        }
        // The flag is reset last, after the view and sensor have been released.
        isStart = false;
    }

    @Override
    public void stopSelfService()
    {
        // Called back by the ControlBean; stopSelf leads to onDestroy, which runs the cleanup.
        stopSelf();
    }

    @Override
    public void refreshData(float xValue, float yValue, float zValue)
    {
        // Readings that arrive before the first start command are dropped, because no ControlBean
        // exists yet.
        if (optBean != null)
        {
            optBean.refreshGradienter(xValue, yValue, zValue);
        }
    }
}
