/*
 * Follows the device's cumulative step counter sensor and keeps a running total of today's steps.
 * Each reading is reported to the server. While today's total is unknown, a successful report
 * fetches it from the server; once it is known, later readings add their change since the last
 * stored reading. The last reading and its wall-clock time are saved through HDDataStorage. Each
 * change goes to the one listener set by register, until unregister clears it.
 */
package com.yd.base.third;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.other.StepPoJo;
import com.yd.base.util.TimeUtil;
import com.yd.base.util.log.LogUtil;

public class StepCounter implements SensorEventListener {

    /**
     * The JVM initialises LazyHolder on the first getInstance call, giving a single lazily created
     * instance without locking.
     */
    public static class LazyHolder {
        private static final StepCounter sInstance = new StepCounter();

        private LazyHolder() {
        }
    }

    public static StepCounter getInstance() {
        return StepCounter.LazyHolder.sInstance;
    }

    /**
     * -1 means today's total is not known yet, and unregister resets it to that value.
     */
    private long mTodayStepCount = -1;
    private OnTodayStepChangeListener mOnTodayStepChangeListener;

    private SensorManager mSensorManager;

    private StepCounter() {
    }

    public void init(Context context) {
        if (context == null) {
            LogUtil.printE(StepCounter.class.getName() + ": Context is null");
            return;
        }

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            LogUtil.printE(StepCounter.class.getName() + ": SensorManager is null");
            return;
        }

        Sensor stepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Readings then arrive through onSensorChanged at the normal sensor rate.
        mSensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void register(Context context, OnTodayStepChangeListener listener) {
        // The listener is set before init so that the first results reach it.
        mOnTodayStepChangeListener = listener;
        init(context);
    }

    public void unregister() {
        // Resetting to -1 makes the next registration fetch the total from the server again.
        mTodayStepCount = -1;
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mOnTodayStepChangeListener = null;
    }

    public long getTodayStepCount() {
        return mTodayStepCount;
    }

    private void callbackListener() {
        if (mOnTodayStepChangeListener != null) {
            // Narrows the long total to int for the callback.
            int step = (int) mTodayStepCount;
            mOnTodayStepChangeListener.onChange(step);
        }
    }

    private void doGetTodayStepCount() {
        HDHttpDataStorage.getInstance().requestGetUserStep(new HDHttpDataStorage.OnHttpDataListener<StepPoJo>() {
            @Override
            public void resort(StepPoJo data) {
                // The server value replaces the local total outright. Null data and errors leave
                // the total unchanged.
                if (data != null) {
                    mTodayStepCount = data.step;
                    callbackListener();
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    private void doPostSystemStepCount(final long systemStepCount, long timestamp) {
        // Sends the raw reading and the boot-relative timestamp. On an error nothing happens, so
        // the total stays unknown until a later report succeeds.
        HDHttpDataStorage.getInstance().requestReportUserStep(systemStepCount, timestamp, new HDHttpDataStorage.OnHttpDataListener<BasePoJo>() {
            @Override
            public void resort(BasePoJo data) {
                //上报成功后，若今日步数未知则从服务器获取
                if (mTodayStepCount <= -1) {
                    doGetTodayStepCount();
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The counter reports steps since the last reboot as a float, and the cast drops any
            // fraction.
            long systemStepCount = (long) event.values[0];
            long secondsSinceBoot = SystemClock.elapsedRealtime() / 1000L;
            // Every reading is reported, whether or not today's total is known yet.
            doPostSystemStepCount(systemStepCount, secondsSinceBoot);

            if (mTodayStepCount > -1) {
                long lastSystemStepTimestamp = HDDataStorage.getInstance().getLastSystemStepTimestamp();
                // Only a stored timestamp that is positive and accepted by TimeUtil.isToday yields
                // a delta. The first reading of a new day just replaces the stored one and adds
                // nothing.
                if (lastSystemStepTimestamp > 0 && TimeUtil.isToday(lastSystemStepTimestamp)) {
                    long lastSystemStepCounts = HDDataStorage.getInstance().getLastSystemStepCounts();
                    // For example, a stored 10500 and a reading of 10620 add 120. After a reboot,
                    // a reading of 300 gives -10200, so 300 is added instead.
                    long delta = systemStepCount - lastSystemStepCounts;
                    // The counter restarts from zero after a reboot, so the whole reading is new.
                    if (delta < 0) {
                        delta = systemStepCount;
                    }
                    mTodayStepCount += delta;
                    callbackListener();
                }
            }

            // Stored after the delta is computed; saving it first would make every delta zero.
            HDDataStorage.getInstance().setLastSystemStepCounts(systemStepCount);
            // Wall-clock milliseconds for the isToday check, unlike the seconds since boot sent to
            // the server.
            HDDataStorage.getInstance().setLastSystemStepTimestamp(System.currentTimeMillis());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public interface OnTodayStepChangeListener {
        void onChange(int stepCount);
    }
}
