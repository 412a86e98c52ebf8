/*
 * Shows the user agreement layout with its title set and a back arrow that finishes the activity,
 * filling only BaseActivity's getLayout, initView and initListener hooks.
 */
package com.milerio.detector.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_text_title;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.user_agreement_title);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(view -> finish());
    }
}
