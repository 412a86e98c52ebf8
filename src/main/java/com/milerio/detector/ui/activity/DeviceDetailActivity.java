/*
 * Shows the name, IP address, MAC address and MAC vendor of one scanned device. These come from
 * the ScanResult that CameraDetectActivity puts in the launching Intent. All values are filled
 * once in initView, and the only listener closes the screen.
 */
package com.milerio.detector.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.base.Constants;
import com.milerio.detector.bean.ScanResult;
import com.milerio.detector.utils.ScreenUtils;

/**
 * 设备详情
 */
public class DeviceDetailActivity extends BaseActivity {
    private LinearLayout ll_status_bar;
    private TextView tv_text_title, tv_device_name, tv_ip_address, tv_mac_address, tv_mac_supplier;
    private ImageView iv_back;

    @Override
    protected void initView() {
        // The Constants.KEY_DEVICE_DETAIL extra must be present, because scanResult is used below
        // without a null check.
        ScanResult scanResult = getIntent().getParcelableExtra(Constants.KEY_DEVICE_DETAIL);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ll_status_bar = findViewById(R.id.ll_status_bar);
        // This uses the same status bar spacer as the other dark-header screens, and this cast
        // also requires its parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        ll_status_bar.setLayoutParams(layoutParams);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_back_white);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.device_details);
        tv_text_title.setTextColor(getResources().getColor(R.color.white));
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_ip_address = findViewById(R.id.tv_ip_address);
        tv_mac_address = findViewById(R.id.tv_mac_address);
        tv_mac_supplier = findViewById(R.id.tv_mac_supplier);
        // Each value is shown as given. A null field leaves its row empty, because TextView shows
        // null as empty text.
        tv_device_name.setText(scanResult.getName());
        tv_ip_address.setText(scanResult.getIp());
        tv_mac_address.setText(scanResult.getMac());
        tv_mac_supplier.setText(scanResult.getMacProvider());
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_camera_detect_detail;
    }
}
