/*
 * Displays the outcome of a camera scan handed over in the launching Intent. initView reads the
 * ScanResult list and chooses between a not-found panel and a summary line. The summary gives
 * device, camera and suspected-camera counts, and in that case the list is sorted. The list is
 * then bound to a RecyclerView. initListener must run after initView, because it attaches the
 * item-click handler to the adapter created there. A tap passes the chosen ScanResult to
 * DeviceDetailActivity.
 */
package com.milerio.detector.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.adapter.ScanResultAdapter;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.base.Constants;
import com.milerio.detector.bean.ScanResult;
import com.milerio.detector.other.ItemDecoration;
import com.milerio.detector.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 摄像头检测结果界面
 */
public class CameraDetectActivity extends BaseActivity {
    private LinearLayout ll_status_bar, ll_scan_result, ll_unfound;
    private TextView tv_text_title, tv_scan_result;
    private ImageView iv_back;
    private RecyclerView mRecyclerView;
    private ScanResultAdapter mScanResultAdapter;
    /**
     * The adapter and the click handler share this list, so a position from the adapter indexes
     * the same entry, in the same order.
     */
    private List<ScanResult> mScanResults;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ll_status_bar = findViewById(R.id.ll_status_bar);
        // The cast requires the status bar spacer's parent to be a LinearLayout. Its height
        // becomes the status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        ll_status_bar.setLayoutParams(layoutParams);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_back_white);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.camera_scan_detection);
        tv_text_title.setTextColor(getResources().getColor(R.color.white));
        tv_scan_result = findViewById(R.id.tv_scan_result);
        ll_scan_result = findViewById(R.id.ll_scan_result);
        ll_unfound = findViewById(R.id.ll_unfound);
        mRecyclerView = findViewById(R.id.rv_scan_result);
        // The list arrives under Constants.KEY_SCAN_RESULT. A missing extra becomes an empty list
        // so the size check and the adapter still work.
        mScanResults = getIntent().getParcelableArrayListExtra(Constants.KEY_SCAN_RESULT);
        if (mScanResults == null) {
            mScanResults = new ArrayList<>();
        }
        // Two or fewer results count as nothing found. With 2 entries the not-found panel shows,
        // the summary stays hidden and the list stays unsorted. With 3 entries the summary and
        // sorted list appear.
        if (mScanResults.size() <= 2) {
            ll_unfound.setVisibility(View.VISIBLE);
            ll_scan_result.setVisibility(View.GONE);
        }else {
            ll_unfound.setVisibility(View.GONE);
            ll_scan_result.setVisibility(View.VISIBLE);
            int count = mScanResults.size(); //设备总数
            int cameraCount = 0; //摄像头数
            int suspectedCount = 0; //疑似摄像头数
            // Sorting happens in place using ScanResult's own ordering. Because of this, the
            // adapter created below and the click handler both see the sorted order.
            Collections.sort(mScanResults);
            for (ScanResult scanResult : mScanResults) {
                // 类型 3 为摄像头，4 为疑似摄像头
                if (scanResult.getType() == Constants.TYPE_CAMERA) {
                    cameraCount++;
                } else if(scanResult.getType() == Constants.TYPE_CAMERA_MAYBE){
                    suspectedCount++;
                }
            }
            // Example: 5 results, two of type TYPE_CAMERA and one of type TYPE_CAMERA_MAYBE, give
            // the found text, 5 and the equipment text, then camera 2 and suspected camera 1. Each
            // count is followed by its string resource, and other types count only toward the
            // total.
            String scanResultMsg = getString(R.string.found) + count + getString(R.string.equipment) + ", " +
                    getString(R.string.camera) + cameraCount + getString(R.string.ge) + ", " +
                    getString(R.string.suspected_camera) + suspectedCount + getString(R.string.ge);
            tv_scan_result.setText(scanResultMsg);
        }
        Log.d("TAG","扫描结果："+ mScanResults.toString());
        // The adapter is built even when the not-found panel is shown, because initListener needs
        // it.
        mScanResultAdapter = new ScanResultAdapter(this, mScanResults);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemDecoration(ScreenUtils.dp2px(10)));
        mRecyclerView.setAdapter(mScanResultAdapter);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(v -> finish());
        mScanResultAdapter.setOnItemClickListener(new ScanResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ScanResult scanResult = mScanResults.get(position);
                // DeviceDetailActivity reads the ScanResult back under Constants.KEY_DEVICE_DETAIL.
                startActivity(new Intent(CameraDetectActivity.this, DeviceDetailActivity.class).putExtra(Constants.KEY_DEVICE_DETAIL, scanResult));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_camera_detect;
    }
}
