package com.gartenix.amap;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.gartenix.app.util.OnLocationChangedListener;

/**
 * Holds a partial wake lock for its whole life and restarts itself when destroyed, unless the last
 * start carried "canStop" true. It repeats a locate, broadcast and stop cycle every 300000 ms.
 */
public class GPSService extends Service implements OnLocationChangedListener {
    private PowerManager.WakeLock wakeLock;
    public static final int LOCATION_FLAG = 5;
    private boolean canStop;

    // 是否发送定位广播
    private boolean isSendBroadCast = true;

    private KYMapLocationListener locListener;
    private long lastUpdateTime;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCATION_FLAG:

                    // A missing listener is created, and its constructor starts locating. An idle
                    // listener is restarted, and the break skips rescheduling because each fix
                    // posts LOCATION_FLAG back here. An active listener is broadcast, submitted
                    // and stopped.
                    if (locListener == null) {
                        locListener = new KYMapLocationListener(getApplicationContext());
                        locListener.setOnLocationChangedListener(GPSService.this);
                    } else if (!locListener.isLocation()) {
                        locListener.startLocation(handler);
                        break;
                    } else {
                        if (isSendBroadCast) {
                            Intent intent = new Intent("com.gartenix.Quick.ui.TrackingActivity");
                            sendBroadcast(intent);
                        }
                        locListener.submitToServer();
                        locListener.stopLocation();
                    }

                    // lastUpdateTime is set just before timeLeft is computed, so elapsed is near
                    // zero. For example, 2 ms elapsed gives 299998 ms.
                    lastUpdateTime = System.currentTimeMillis();

                    // Only one LOCATION_FLAG stays queued, which keeps duplicate posts from
                    // running parallel cycles.
                    if (hasMessages(LOCATION_FLAG)) {
                        long timeLeft = 300000L - (System.currentTimeMillis() - lastUpdateTime);
                        removeMessages(LOCATION_FLAG);
                        if (timeLeft > 300000L || timeLeft < 0) {
                            timeLeft = 300000L;
                        }
                        sendEmptyMessageDelayed(LOCATION_FLAG, timeLeft);
                    } else {
                        long timeLeft = 300000L;
                        /**
                         * 定位间隔
                         */
                        sendEmptyMessageDelayed(LOCATION_FLAG, timeLeft);
                    }
                    break;
                // Posted by onStartCommand after the queue is cleared, so stopSelf runs with no
                // location cycle pending.
                case 6:
                    stopSelf();
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseWakeLock();

        // Without an explicit stop request, the service starts itself again as soon as it is
        // destroyed.
        if (!canStop) {
            Intent intent = new Intent(getApplicationContext(), GPSService.class);
            intent.putExtra("canStop", false);
            startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 系统重启服务时 intent 可能为 null
        boolean canStop = intent != null && intent.getBooleanExtra("canStop", false);
        // onDestroy reads this flag to decide whether to restart.
        this.canStop = canStop;
        if (!canStop) {
            init();
            return START_STICKY;
        } else {
            if (locListener != null) {
                locListener.stopLocation();
            }
            // Clear the queue first so a pending LOCATION_FLAG cannot start a new locate after the
            // stop.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(6, 10);
            return START_NOT_STICKY;
        }
    }

    private void init() {
        if (locListener != null) {
            locListener.stopLocation();
        }
        locListener = null;
        if (!canStop) {
            locListener = new KYMapLocationListener(getApplicationContext());
            locListener.setOnLocationChangedListener(this);
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onFirstLocationCompleted(boolean success) {
        // Called on success and on timeout alike, so the cycle advances either way.
        handler.sendEmptyMessage(LOCATION_FLAG);
    }

}
