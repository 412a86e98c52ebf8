/*
 * Runs a timed download speed test and shows it on a gauge, a progress bar and a text label.
 * Tapping the start button checks connectivity, resets the sums and views, then asks for a test
 * file address. When that request ends, startTest downloads from TEST_URL on a new thread, and
 * RepeatListener gets a report every TEST_GAP ms on the UI thread. The button text doubles as the
 * running flag. A stop tap, onDestroy and a lost connection each cancel a pending request and
 * force the socket task to stop.
 */
package com.milerio.detector.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.bean.response.SpeedTestUrlData;
import com.milerio.detector.utils.ScreenUtils;
import com.milerio.detector.widget.view.GaugeView;
import com.milerio.detector.widget.view.LineProgressBar;
import com.milerio.proxyplugin.utils.OkHttpUtil;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SpeedTestActivity extends BaseActivity {

    /**
     * 默认测速文件地址，可由接口返回的地址替换
     */
    private static String TEST_URL = "https://hnd-jp-ping.vultr.com/vultr.com.100MB.bin";
    private static final int TEST_GAP = 100;//每次检测时间：单位/ms
    private static final int TEST_DURATION = 15000;//总共检测时间:单位/ms

    private ImageView iv_back;
    private TextView tv_text_title;
    private LinearLayout ll_status_bar;
    private LinearLayout ll_testing;
    private TextView tv_start_test;
    private TextView tv_network_speed;
    private GaugeView circle_progress_view;
    private LineProgressBar line_progress_bar;

    /**
     * Registered in initView and unregistered in onDestroy; the same instance must be passed to
     * both calls.
     */
    private NetWorkChangReceiver mNetWorkChangReceiver;
    /**
     * One socket serves every run on this screen, so each stop path clears its listeners before
     * forcing the task to stop.
     */
    private SpeedTestSocket mSpeedTestSocket;
    /**
     * Most recent address request, kept so a stop or a lost connection can cancel it, which makes
     * its callback skip startTest.
     */
    private Call mTestUrlCall;
    private float validSpeedSum = 0;//这15秒（总时长）内所有有效数据总和
    private int validSpeedCount = 0;//这15秒（总时长）内所有有效数据（每0.1秒产生一组数据）总个数

    @Override
    protected int getLayout() {
        return R.layout.activity_speed_test;
    }

    @Override
    protected void initView() {
        // Light status bar text; ll_status_bar is then given the status bar height as a spacer,
        // and the cast requires its parent to be a RelativeLayout or it throws ClassCastException.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        ll_status_bar = findViewById(R.id.ll_status_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_status_bar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        ll_status_bar.setLayoutParams(layoutParams);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_back_white);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.network_speed_test);
        tv_text_title.setTextColor(getResources().getColor(R.color.white));

        ll_testing = findViewById(R.id.ll_testing);
        tv_start_test = findViewById(R.id.tv_start_test);
        tv_network_speed = findViewById(R.id.tv_network_speed);
        circle_progress_view = findViewById(R.id.circle_progress_view);
        line_progress_bar = findViewById(R.id.line_progress_bar);

        //SpeedTestSocket实例化
        mSpeedTestSocket = new SpeedTestSocket();

        //监听网络变化
        mNetWorkChangReceiver = new NetWorkChangReceiver();
        // Three actions go to one receiver, but onReceive only branches on the Wi-Fi state and
        // connectivity actions; the network state action is ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkChangReceiver, intentFilter);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(view -> finish());
        // The button's current text tells whether a test runs: the stop_test text means running,
        // so a tap stops it, and any other text starts a new run.
        tv_start_test.setOnClickListener(view -> {
            if (tv_start_test.getText().toString().equals(getString(R.string.stop_test))) {
                ll_testing.setVisibility(View.GONE);
                tv_start_test.setBackgroundResource(R.drawable.test_pre_bg);
                tv_start_test.setText(R.string.retest);
                stopTest();
            } else {
                if (isNetworkEnable()) {//判断是否连接网络
                    circle_progress_view.setValue(0);
                    line_progress_bar.setProgress(0);
                    ll_testing.setVisibility(View.VISIBLE);
                    tv_start_test.setBackgroundResource(R.drawable.testing_bg);
                    tv_start_test.setText(R.string.stop_test);
                    // The sums are shared with RepeatListener; clearing them here keeps the
                    // average in onCompletion to this run's samples.
                    validSpeedCount = 0;
                    validSpeedSum = 0;
                    // The test starts only after the address request ends, whether it succeeds or
                    // fails, unless it is stopped first.
                    getTestUrl();
                } else {
                    // No request is made and the button keeps its text, so the next tap simply
                    // checks again.
                    Toast.makeText(getApplicationContext(), getString(R.string.please_retest_after_connecting_to_network), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopTest cancels the request and stops the socket; the receiver is then unregistered,
        // matching the registration in initView.
        stopTest();
        unregisterReceiver(mNetWorkChangReceiver);
    }

    /**
     * 判断是否连接网络
     */
    private boolean isNetworkEnable() {
        // Returns true as soon as one matching network reports connected; a missing NetworkInfo
        // counts as not connected.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//android6.0及以下：判断wifi或移动网络是否连接
            NetworkInfo networkWifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != networkWifiInfo && networkWifiInfo.isConnected()) {
                return true;
            } else {
                NetworkInfo networkMobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                return null != networkMobileInfo && networkMobileInfo.isConnected();
            }
        } else {//android6.0以上：遍历所有网络判断是否连接
            // An empty array skips the loop and falls through to false.
            Network[] networks = connectivity.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectivity.getNetworkInfo(networks[i]);
                if (null != networkInfo && networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 动态网络change
     */
    private class NetWorkChangReceiver extends BroadcastReceiver {
        /**
         * A connected, available Wi-Fi or mobile network is only logged; any other state of the
         * reported network resets the button and stops the test, even when none is running.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听wifi状态
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // The Wi-Fi state is only logged; 0 is the fallback when the extra is absent.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("TAG", "wifiState:" + wifiState);
            }
            //监听网络连接
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // A broadcast without network info changes nothing.
                if (networkInfo != null) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                                || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            Log.i("TAG", getConnectionType(networkInfo.getType()) + "连上");
                        }
                    } else {
                        // Unlike stopTest, this runs on the main thread and stops the socket
                        // directly.
                        ll_testing.setVisibility(View.GONE);
                        tv_start_test.setBackgroundResource(R.drawable.test_pre_bg);
                        tv_start_test.setText(R.string.retest);
                        // A pending address request is cancelled, and RepeatListener is detached
                        // before the task is forced to stop.
                        if (mTestUrlCall != null) {
                            mTestUrlCall.cancel();
                        }
                        mSpeedTestSocket.clearListeners();
                        mSpeedTestSocket.forceStopTask();
                        Toast.makeText(getApplicationContext(), getString(R.string.please_retest_after_connecting_to_network), Toast.LENGTH_LONG).show();
                        Log.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                    }
                }
            }
        }

        /**
         * Label used only in log lines; types other than mobile and Wi-Fi give an empty string.
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }
    }

    /**
     * startTest creates a new instance for each run, so time starts at 0 every time. Both
     * callbacks post their work to the UI thread, where the sums are also reset.
     */
    class RepeatListener implements IRepeatListener {
        /**
         * Elapsed ms of this run, counted as one TEST_GAP per report rather than measured.
         */
        private int time = 0;

        @Override
        public void onCompletion(final SpeedTestReport report) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A finished run returns the button to its retest state, then puts the average
                    // of the positive samples on the gauge and label.
                    ll_testing.setVisibility(View.GONE);
                    tv_start_test.setBackgroundResource(R.drawable.test_pre_bg);
                    tv_start_test.setText(R.string.retest);
                    //只取有效数据
                    DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                    // Average of the positive samples, kept to two decimals, or 0 without any. Example:
                    // sum 45.3 over 15 samples gives 3.02.
                    float finalSpeed = validSpeedCount == 0 ? 0 : Float.parseFloat(df.format(validSpeedSum / validSpeedCount));
                    //以指数函数展示速度：f(x)=y=1-(1/a^x),0<=y<=1（其中a表示底数，a>0，a≠1,x表示速度的平方根）
                    int valueTemp = (int) (GaugeView.MAX_VALUE * (1 - 1 / Math.pow(1.3, Math.sqrt(finalSpeed))));
                    // Example: an average of 4 gives sqrt 2 and 1.3^2 = 1.69, so the gauge gets
                    // (int)(MAX_VALUE * 0.408); faster speeds move closer to MAX_VALUE.
                    circle_progress_view.setValue(valueTemp);

                    tv_network_speed.setText(String.valueOf(finalSpeed));
                }
            });
        }

        @Override
        public void onReport(final SpeedTestReport report) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Progress therefore assumes that reports arrive every TEST_GAP ms.
                    time = time + TEST_GAP;
                    // The bit rate is divided by 1024*1024 and kept to two decimals, half up; for
                    // example, 5,242,880 gives 5.00.
                    BigDecimal speed = report.getTransferRateBit().divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP);
                    //误差调整
                    float value = speed.floatValue() * 1.06F;
                    Log.d("TAG", "value = " + value);
                    //获取有效(有的时候有负数，需要过滤）数据总和
                    if (value > 0) {
                        // Only positive values feed the average; a zero or negative value still
                        // updates the gauge and label.
                        validSpeedSum = validSpeedSum + value;
                        validSpeedCount++;
                    }
                    //以指数函数展示速度：f(x)=y=1-(1/a^x),0<=y<=1（其中a表示底数，a>0，a≠1,x表示速度的平方根）
                    int valueTemp = (int) (GaugeView.MAX_VALUE * (1 - 1 / Math.pow(1.3, Math.sqrt(value))));
                    // A negative value makes sqrt return NaN, and the int cast turns that into 0,
                    // as a value of 0 does.
                    circle_progress_view.setValue(valueTemp);

                    // The label shows the rounded rate before the 1.06 adjustment.
                    tv_network_speed.setText(String.valueOf(speed));
                    // Example: after 30 reports time is 3000, so the bar gets 3000*100/15000 = 20;
                    // integer division drops fractions.
                    line_progress_bar.setProgress((time * 100) / TEST_DURATION);
                }
            });
        }
    }

    /**
     * OkHttp calls back on its own thread; both failure and response go on to startTest unless the
     * call was cancelled.
     */
    private void getTestUrl() {
        Request request = new Request.Builder().url("http://flushapi.example/interface/getCheckFile")
                .build();
        mTestUrlCall = OkHttpUtil.getInstance().newCall(request);
        mTestUrlCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by stopTest starts no test.
                if (!call.isCanceled()) {
                    startTest();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status or a missing body skips parsing and keeps the current address.
                ResponseBody response_body = response.body();
                if (response.isSuccessful() && response_body != null) {
                    String ret_data = response_body.string();
                    Gson gson = new Gson();
                    SpeedTestUrlData urlData = null;
                    try {
                        urlData = gson.fromJson(ret_data, SpeedTestUrlData.class);
                    } catch (JsonParseException e) {
                        // An unreadable reply is treated like an empty one.
                    }
                    Log.d("TAG", "config接口返回数据：" + urlData);
                    // Only code 200 replaces the address; an empty or unreadable reply keeps it.
                    // TEST_URL is static, so the new address stays in use for later tests in the
                    // same process.
                    if (urlData != null && 200 == urlData.getCode()) {
                        TEST_URL = urlData.getUrl();
                    }
                }
                // Closed before the test starts, whether or not the body was read.
                response.close();
                if (!call.isCanceled()) {
                    startTest();
                }
            }
        });
    }

    private void startTest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes the total time and report gap with a fresh RepeatListener, so the elapsed
                // time and progress of an earlier run are not carried over.
                mSpeedTestSocket.startDownloadRepeat(TEST_URL, TEST_DURATION, TEST_GAP, new RepeatListener());
            }
        }).start();
    }

    /**
     * A pending address request is cancelled, so it starts no test. Listeners are cleared before
     * the task is stopped. The null check covers a call made before initView has created the socket.
     */
    private void stopTest() {
        if (mTestUrlCall != null) {
            mTestUrlCall.cancel();
        }
        // The socket is stopped on a new thread, off the caller's thread.
        new Thread(() -> {
            if (mSpeedTestSocket != null) {
                mSpeedTestSocket.clearListeners();
                mSpeedTestSocket.forceStopTask();
            }
        }).start();
    }

}
