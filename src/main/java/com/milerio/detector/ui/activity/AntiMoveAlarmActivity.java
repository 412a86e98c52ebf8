/*
 * Plays a looping siren as soon as the alarm screen opens. The siren stops when the user taps the
 * end button or when the screen is destroyed.
 */
package com.milerio.detector.ui.activity;

import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.utils.SoundUtils;

public class AntiMoveAlarmActivity extends BaseActivity {
    private TextView tv_end_alert;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        tv_end_alert = findViewById(R.id.tv_end_alert);
        // 播放警笛声
        SoundUtils.getInstance().playVoice(0,-1,1.0F);
    }

    @Override
    protected void initListener() {
        tv_end_alert.setOnClickListener(v -> {
            SoundUtils.getInstance().stopVoice();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by the system back action must not keep the siren looping either.
        SoundUtils.getInstance().stopVoice();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_anti_move_alarm;
    }
}
