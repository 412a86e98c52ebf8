/*
 * Settings screen with links to AntiShootingActivity and AboutUsActivity and a clear-cache row.
 * initView measures the cache once through CacheUtil and appends the formatted size to the row's
 * label. Clearing reuses that stored size, so the label, the toast and the guard all depend on
 * mCacheSize.
 */
package com.milerio.detector.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.utils.CacheUtil;
import com.milerio.detector.utils.ScreenUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_status_bar;
    private ImageView iv_back;
    private TextView tv_text_title;
    private RelativeLayout rl_anti_sneak_shooting;
    private RelativeLayout rl_clear_cache;
    private RelativeLayout rl_about_us;
    private TextView tv_clear_cache;
    /**
     * Cache size measured in initView; stays 0 when measuring throws, and is reset to 0 after
     * clearing, which turns the clear action off.
     */
    private Long mCacheSize = 0L;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ll_status_bar = findViewById(R.id.ll_status_bar);
        // The cast requires ll_status_bar's parent in activity_setting to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();//取控件当前布局参数
        linearParams.height = ScreenUtils.getStatusBarHeight();//设置控件高度
        ll_status_bar.setLayoutParams(linearParams);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_back_white);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.setting);
        tv_text_title.setTextColor(getResources().getColor(R.color.white));
        rl_anti_sneak_shooting = findViewById(R.id.rl_anti_sneak_shooting);
        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        tv_clear_cache = findViewById(R.id.tv_clear_cache);
        rl_about_us = findViewById(R.id.rl_about_us);
        // A failure while measuring is only printed; the label then keeps its plain text.
        try {
            mCacheSize = CacheUtil.getTotalCacheSizeLong(this);
            // A zero size leaves the label without the "(size)" suffix.
            if (mCacheSize > 0) {
                String clear_cache = getString(R.string.clear_cache) + "(" + CacheUtil.getFormatSize(mCacheSize) + ")";
                tv_clear_cache.setText(clear_cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        rl_anti_sneak_shooting.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back simply finishes, returning to whatever screen opened settings.
                finish();
                break;
            case R.id.rl_anti_sneak_shooting:
                startActivity(new Intent(this, AntiShootingActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rl_clear_cache:
                // Clearing is allowed only while a measured size is known. The toast reports the
                // size measured when the screen opened, not a new measurement. Resetting
                // mCacheSize makes a second tap do nothing until the screen is recreated.
                if (mCacheSize > 0) {
                    CacheUtil.clearAllCache(this);
                    Toast.makeText(this, getString(R.string.clear_cache_tips) + " " + CacheUtil.getFormatSize(mCacheSize), Toast.LENGTH_LONG).show();
                    tv_clear_cache.setText(R.string.clear_cache);
                    mCacheSize = 0L;
                }
                break;
        }
    }
}
