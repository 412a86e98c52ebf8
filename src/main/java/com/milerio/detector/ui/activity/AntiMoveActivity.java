/*
 * Watches the accelerometer while protection is on and opens the alarm screen when the phone
 * moves. The start button toggles between startProtect and stopProtect. startProtect resets the
 * baseline and registers this activity as the sensor listener, and stopProtect unregisters it. The
 * button's own text records which state is current. onSensorChanged compares each reading with the
 * stored baseline. A large enough change calls startAlarm, which stops protection before launching
 * AntiMoveAlarmActivity, so one movement starts one alarm.
 */
package com.milerio.detector.ui.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.utils.ScreenUtils;

/**
 * 手机防移动
 */
public class AntiMoveActivity extends BaseActivity implements SensorEventListener {
    private LinearLayout ll_status_bar;
    private TextView tv_text_title, tv_protecting, tv_start_protect;
    private ImageView iv_back;
    private SensorManager mSensorManager;
    /**
     * Baseline reading for x, y and z. A zero in x marks that no baseline has been taken yet, and
     * startProtect resets the whole array to zeros.
     */
    private float[] lastValues = new float[3];

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ll_status_bar = findViewById(R.id.ll_status_bar);
        // The cast requires ll_status_bar to sit inside a RelativeLayout. Its height is set to the
        // status bar height so the page keeps room for the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_status_bar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        ll_status_bar.setLayoutParams(layoutParams);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_back_white);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.mobile_phone_anti_movement);
        tv_text_title.setTextColor(getResources().getColor(R.color.white));
        tv_protecting = findViewById(R.id.tv_protecting);
        tv_start_protect = findViewById(R.id.tv_start_protect);
        /**
         * 1. 获取传感器管理类
         */
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(v -> finish());
        tv_start_protect.setOnClickListener(v -> {
            // The protection state is read from the button label: if it shows the stop text,
            // listening is active and this tap stops it.
            if (tv_start_protect.getText().toString().equals(getString(R.string.stop_protection))) {
                stopProtect();
            } else {
                startProtect();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销监听回调
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 判断当前是加速度传感器
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] currentValues = event.values;
            // The first reading with non-zero x after protection starts becomes the baseline. If a
            // reading has x exactly 0, the copy keeps the marker and the next reading is copied too.
            if (lastValues[0] == 0) {
                for (int i = 0; i < lastValues.length; i++) {
                    lastValues[i] = currentValues[i];
                }
            } else {
                // 设置阀值，当变化幅度大于阀值时进行处理
                if (Math.abs(currentValues[0] - lastValues[0]) > 0.5
                        && Math.abs(currentValues[1] - lastValues[1]) > 0.5
                        && Math.abs(currentValues[2] - lastValues[2]) > 0.5) {
                    startAlarm();

                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("TAG", "onAccuracyChanged");
    }


    /**
     * 开始防移动监听
     */
    private void startProtect() {
        tv_protecting.setVisibility(View.VISIBLE);
        tv_start_protect.setText(R.string.stop_protection);
        // A new start takes a new first reading as its baseline.
        lastValues = new float[3];
        // 开始监听手机加速度
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 停止防移动监听
     */
    private void stopProtect() {
        mSensorManager.unregisterListener(this);
        tv_protecting.setVisibility(View.GONE);
        tv_start_protect.setText(R.string.start_protection);
    }

    /**
     * 开始报警
     */
    private void startAlarm(){
        // Stopping first unregisters the listener and restores the start text. This prevents later
        // readings from opening a second alarm screen, and the user sees the start button on
        // return.
        stopProtect();
        startActivity(new Intent(this, AntiMoveAlarmActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_anti_move;
    }
}
