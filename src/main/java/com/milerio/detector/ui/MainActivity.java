/*
 * Main screen: wires each entry to its screen and runs the network scan behind a frame animation.
 * BaseActivity's onCreate calls getLayout, initView and initListener in that order, so the
 * animation container is ready before any click can start a scan. startScan checks the Wi-Fi
 * address on the main thread and runs the blocking NetworkScanner.scan on a new thread. It then
 * posts back to stop the animation and open CameraDetectActivity with the results.
 */
package com.milerio.detector.ui;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.base.Constants;
import com.milerio.detector.base.action.HandlerAction;
import com.milerio.detector.bean.ScanResult;
import com.milerio.detector.other.FasterAnimationsContainer;
import com.milerio.detector.ui.activity.AntiMoveActivity;
import com.milerio.detector.ui.activity.CameraDetectActivity;
import com.milerio.detector.ui.activity.PurchasesActivity;
import com.milerio.detector.ui.activity.SettingActivity;
import com.milerio.detector.ui.activity.SpeedTestActivity;
import com.milerio.detector.ui.activity.UserGuideActivity;
import com.milerio.detector.utils.NetworkScanner;

import java.util.ArrayList;

/**
 * 首页: the entries of the app. The camera scan runs here, with a frame animation, and its
 * results open CameraDetectActivity.
 */
public class MainActivity extends BaseActivity implements HandlerAction {
    /**
     * Three frames, each given SCAN_FRAME_DURATION when addAllFrames builds the animation in
     * initView.
     */
    private static final int[] SCAN_FRAMES = {R.drawable.scan_frame_1, R.drawable.scan_frame_2, R.drawable.scan_frame_3};
    private static final int SCAN_FRAME_DURATION = 150;

    private ImageView iv_scan_anim;
    private FasterAnimationsContainer mScanAnimation;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        iv_scan_anim = findViewById(R.id.iv_scan_anim);
        mScanAnimation = FasterAnimationsContainer.getInstance(iv_scan_anim);
        // The container is shared: bind it to this screen's view, which also drops older frames.
        mScanAnimation.init(iv_scan_anim);
        mScanAnimation.addAllFrames(SCAN_FRAMES, SCAN_FRAME_DURATION);
    }

    @Override
    protected void initListener() {
        // Only the camera scan entry does work here; every other entry just starts its screen.
        findViewById(R.id.tv_camera_scan).setOnClickListener(v -> startScan());
        findViewById(R.id.tv_anti_move).setOnClickListener(v -> startActivity(new Intent(this, AntiMoveActivity.class)));
        findViewById(R.id.tv_speed_test).setOnClickListener(v -> startActivity(new Intent(this, SpeedTestActivity.class)));
        findViewById(R.id.tv_user_guide).setOnClickListener(v -> startActivity(new Intent(this, UserGuideActivity.class)));
        findViewById(R.id.tv_setting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.tv_subscribe).setOnClickListener(v -> startActivity(new Intent(this, PurchasesActivity.class)));
    }

    private void startScan() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // An ipAddress of 0 means the device holds no Wi-Fi address, so there is no subnet to
        // scan; the toast explains this and no animation starts.
        if (dhcpInfo == null || dhcpInfo.ipAddress == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_wifi_address), Toast.LENGTH_LONG).show();
            return;
        }
        mScanAnimation.start();
        // scan probes every address of the subnet and can wait up to a minute for the probes, so
        // it must not run on the main thread.
        new Thread(() -> {
            ArrayList<ScanResult> results = NetworkScanner.scan(getApplicationContext(), wifiManager, dhcpInfo);
            // The view work is handed back with post from HandlerAction rather than done on the
            // scanning thread.
            post(() -> {
                mScanAnimation.stop();
                // putParcelableArrayListExtra needs an ArrayList of Parcelable, which ScanResult
                // is; the next screen reads the list back under Constants.KEY_SCAN_RESULT.
                startActivity(new Intent(this, CameraDetectActivity.class)
                        .putParcelableArrayListExtra(Constants.KEY_SCAN_RESULT, results));
            });
        }).start();
    }
}
