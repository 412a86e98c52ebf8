/*
 * Shows the privacy policy page, which AboutUsActivity opens. The layout supplies the text, while
 * this class only sets the title and lets the back icon close the screen.
 */
package com.milerio.detector.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends BaseActivity {
    private TextView tv_text_title;
    private ImageView iv_back;

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.privacy_policy_title);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_privacy_policy;
    }
}
