package com.gartenix.amap;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Run by an alarm, this keeps GPSService alive.
 */
public class GPSAlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if ("com.gartenix.amap.GPSService".equals(serviceInfo.service.getClassName())){
                isRunning = true;
            }
        }
        // Start GPSService only when no running service has its class name, so each alarm starts
        // it at most once.
        if (!isRunning) {
            Intent startService = new Intent(context, GPSService.class);
            context.startService(startService);
        }
    }
}
