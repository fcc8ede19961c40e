package com.belriria.yishuji.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belriria.yishuji.activity.work.ReminderActivity;

/**
 * Started by AlarmReceive when a reminder's time comes: opens the reminder list, then stops.
 */
public class RunService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service has no task of its own, so the activity needs NEW_TASK to start from here.
        startActivity(new Intent(this, ReminderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        stopSelf();
        // Once stopped, the system does not restart this service until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
