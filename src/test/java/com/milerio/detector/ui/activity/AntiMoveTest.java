/*
 * Robolectric tests of the anti-move protection. Before each test, a fake accelerometer is
 * registered, AntiMoveActivity is started and protection is switched on; move() feeds readings to
 * the registered listeners. The tests check four things: a change on all three axes opens the
 * alarm screen and drops the listener, a change on one axis does not, leaving the alarm by back
 * stops the sound, and restarting protection takes the next reading as a new first reading. The
 * shadow replaces SoundPool so that stop calls are recorded.
 */
package com.milerio.detector.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.utils.SoundUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AntiMoveTest.StopRecordingSoundPool.class)
public class AntiMoveTest {
    /**
     * Robolectric's SoundPool does not record stop(): this one does.
     */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Static because Robolectric creates the shadow instances itself, so one list collects
         * stops from every pool; a test clears it before it relies on it.
         */
        static final List<Integer> sStopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            sStopped.add(streamId);
        }
    }

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private AntiMoveActivity mActivity;
    private TextView mButton;

    @Before
    public void startProtection() {
        mSensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the activity is built, so the activity finds an accelerometer
        // when it asks the SensorManager.
        shadowOf(mSensorManager).addSensor(mAccelerometer);
        mActivity = Robolectric.buildActivity(AntiMoveActivity.class).setup().get();
        mButton = mActivity.findViewById(R.id.tv_start_protect);
        // One click switches protection on; a second click, as in the later tests, switches it
        // off.
        mButton.performClick();
    }

    private void move(float x, float y, float z) {
        // Readings go to every listener registered with the SensorManager; the activity is the
        // listener that hasListener checks.
        shadowOf(mSensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(mAccelerometer, new float[]{x, y, z}).build());
    }

    @Test
    public void aMoveOfAllThreeAxesOpensTheAlarmUntilEndAlert() {
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_protecting).getVisibility());
        assertEquals(mActivity.getString(R.string.stop_protection), mButton.getText().toString());
        // The first reading is the starting point; the second changes x by 0.7, y by 0.7 and z by
        // -0.8, so all three axes move.
        move(0.1F, 0.2F, 9.8F);
        move(0.8F, 0.9F, 9.0F);
        Intent alarm = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AntiMoveAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // Once the alarm fires, the activity stops listening, so later readings start no second
        // alarm.
        assertFalse(shadowOf(mSensorManager).hasListener(mActivity));

        AntiMoveAlarmActivity alarmScreen = Robolectric.buildActivity(AntiMoveAlarmActivity.class, alarm).setup().get();
        // The pool is private, so reflection reads it to check that the alarm played and loops
        // with -1.
        SoundPool pool = ReflectionHelpers.getField(SoundUtils.getInstance(), "mSoundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alarm));
        assertEquals(-1, shadowOf(pool).getResourcePlaybacks(R.raw.alarm).get(0).loop);
        alarmScreen.findViewById(R.id.tv_end_alert).performClick();
        assertTrue(alarmScreen.isFinishing());
    }

    @Test
    public void aMoveOfOneAxisRaisesNoAlarmAndStopEndsListening() {
        move(0.1F, 0.2F, 9.8F);
        // Only x changes, from 0.1 to 2.0; the other two axes keep their values, and no alarm
        // starts.
        move(2.0F, 0.2F, 9.8F);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(shadowOf(mSensorManager).hasListener(mActivity));

        mButton.performClick();
        assertFalse(shadowOf(mSensorManager).hasListener(mActivity));
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_protecting).getVisibility());
        assertEquals(mActivity.getString(R.string.start_protection), mButton.getText().toString());
    }

    @Test
    public void leavingTheAlarmScreenByBackStopsTheSiren() {
        move(0.1F, 0.2F, 9.8F);
        move(0.8F, 0.9F, 9.0F);
        // Cleared after the moves and before the alarm screen is built, so only stops made by this
        // alarm screen are counted.
        StopRecordingSoundPool.sStopped.clear();
        ActivityController<AntiMoveAlarmActivity> alarm = Robolectric.buildActivity(AntiMoveAlarmActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup();
        // Goes through the OnBackPressedDispatcher, as a system back press does.
        alarm.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(alarm.get().isFinishing());
        // Runs the remaining lifecycle steps, so the check covers a stop made while pausing,
        // stopping or destroying, not just on back.
        alarm.pause().stop().destroy();
        assertFalse(StopRecordingSoundPool.sStopped.isEmpty());
    }

    @Test
    public void protectionStartedAgainTakesTheNewPositionAsItsFirstReading() {
        move(0.1F, 0.2F, 9.8F);
        // Stop, then start again.
        mButton.performClick();
        mButton.performClick();
        // Against the reading before the restart, all three axes change here. There is still no
        // alarm, because this is the first reading after the restart.
        move(9.8F, 5.0F, 0.2F);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(shadowOf(mSensorManager).hasListener(mActivity));
    }
}
