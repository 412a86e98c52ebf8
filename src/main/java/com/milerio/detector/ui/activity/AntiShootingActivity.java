/*
 * Shows a static page about guarding against hidden filming. The layout supplies the content, this
 * class sets the title, and the back icon closes the screen.
 */
package com.milerio.detector.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;

/**
 * 防偷拍
 */
public class AntiShootingActivity extends BaseActivity {
    private TextView tv_text_title;
    private ImageView iv_back;

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.anti_sneak_shooting_techniques);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_anti_shooting;
    }
}
