/*
 * Shows the about screen: it sets the page title, displays the build's version name, and opens the
 * privacy policy or service agreement screen on tap, while the back icon closes it.
 */
package com.milerio.detector.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.milerio.detector.BuildConfig;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TextView tv_text_title, tv_version_code, tv_privacy_policy, tv_service_agreement;
    private ImageView iv_back;

    @Override
    protected void initView() {
        // Every id looked up here must exist in the activity_about_us layout, because each view is
        // used right away without a null check.
        iv_back = findViewById(R.id.iv_back);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_version_code = findViewById(R.id.tv_version_code);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_service_agreement = findViewById(R.id.tv_service_agreement);
        tv_text_title.setText(R.string.about_us);
        // The version shown is BuildConfig's, not read from the installed package.
        tv_version_code.setText(BuildConfig.VERSION_NAME);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(v -> finish());
        // Each tap starts a new screen on top of this one with no flags, so going back from either
        // page returns here.
        tv_privacy_policy.setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
        tv_service_agreement.setOnClickListener(v -> startActivity(new Intent(this, UserAgreementActivity.class)));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about_us;
    }
}
