/*
 * Exercises the camera scan end to end: Wi-Fi shadows supply a loopback DHCP setup, the main
 * screen's button starts the scan, and the results go to the detect screen and on to a device's
 * detail. Unit checks cover NetworkScanner's supplier lookup, type rule and neighbour-table
 * parsing, plus the scan animation's stop callback and a ScanResult parcel round trip. The scan
 * finishes off the main thread, so awaitStartedActivity polls and idles the main looper until the
 * result screen's intent is recorded.
 */
package com.milerio.detector.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerio.detector.R;
import com.milerio.detector.base.Constants;
import com.milerio.detector.bean.ScanResult;
import com.milerio.detector.other.FasterAnimationsContainer;
import com.milerio.detector.ui.MainActivity;
import com.milerio.detector.ui.activity.CameraDetectActivity;
import com.milerio.detector.ui.activity.DeviceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan only ever probes a loopback subnet: 127.0.0.1 to 127.0.0.6.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    /**
     * lookupSupplier maps this MAC's prefix to AXIS, as the supplier test asserts.
     */
    private static final String OWN_MAC = "00:40:8c:12:34:56";
    private static final String AXIS = "AXIS COMMUNICATIONS AB";

    private final Application app = RuntimeEnvironment.getApplication();

    private static int dhcpAddress(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 400 × 50 ms = 20 s, idling the main looper each round so results posted from the
     * scan thread arrive, and returns null if nothing was started.
     */
    private static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void scanListsTheSubnetsDevicesAndARowOpensItsDetail() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = dhcpAddress(127, 0, 0, 1);
        dhcpInfo.gateway = dhcpAddress(127, 0, 0, 2);
        dhcpInfo.netmask = dhcpAddress(255, 255, 255, 248);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The own MAC goes in the connection info so the phone's row and detail can show it.
        shadowOf(wifiInfo).setMacAddress(OWN_MAC);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_camera_scan).performClick();
        Intent resultIntent = awaitStartedActivity(main);
        assertEquals(CameraDetectActivity.class.getName(), resultIntent.getComponent().getClassName());
        ArrayList<ScanResult> results = resultIntent.getParcelableArrayListExtra(Constants.KEY_SCAN_RESULT);
        // Every loopback address answers: this device, the router and four devices of unknown make.
        assertEquals(6, results.size());
        assertEquals("127.0.0.1", results.get(0).getIp());
        assertEquals(Constants.TYPE_MY_PHONE, results.get(0).getType());
        assertEquals("127.0.0.2", results.get(1).getIp());
        assertEquals(Constants.TYPE_ROUTER, results.get(1).getType());
        assertEquals(Constants.TYPE_CAMERA_MAYBE, results.get(5).getType());

        CameraDetectActivity detect = Robolectric.buildActivity(CameraDetectActivity.class, resultIntent).setup().get();
        // Six hosts in all: phone and router, no confirmed camera, and the four others suspected.
        assertEquals("Found 6 devices, cameras: 0, suspected cameras: 4", text(detect, R.id.tv_scan_result));
        RecyclerView list = detect.findViewById(R.id.rv_scan_result);
        assertEquals(6, list.getAdapter().getItemCount());
        // setup() laid out the list, so a view holder exists at position 2, a suspected device
        // that shows the camera icon.
        ImageView suspectedIcon = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_device);
        assertEquals(R.drawable.iv_camera, shadowOf(suspectedIcon.getDrawable()).getCreatedFromResId());

        // Row 0 is this phone, so the detail shows Build.MODEL as the name, plus its own IP, MAC
        // and the supplier for that MAC.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        Intent detailIntent = shadowOf(detect).getNextStartedActivity();
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, detailIntent).setup().get();
        assertEquals(Build.MODEL, text(detail, R.id.tv_device_name));
        assertEquals("127.0.0.1", text(detail, R.id.tv_ip_address));
        assertEquals(OWN_MAC, text(detail, R.id.tv_mac_address));
        assertEquals(AXIS, text(detail, R.id.tv_mac_supplier));
    }

    @Test
    public void scanAnimationHiddenForAWhileRunsOnWhenShownAndStartedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView view = main.findViewById(R.id.iv_scan_anim);
        FasterAnimationsContainer animation = FasterAnimationsContainer.getInstance(view);
        AtomicBoolean stopped = new AtomicBoolean();
        animation.setOnAnimationStoppedListener(() -> stopped.set(true));
        // Starts while the view is hidden and lets 200 ms pass, then shows the view and starts
        // again; the stop that follows must still reach the listener.
        view.setVisibility(View.INVISIBLE);
        animation.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        view.setVisibility(View.VISIBLE);
        animation.start();
        animation.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        animation.setOnAnimationStoppedListener(null);
        assertTrue(stopped.get());
    }

    @Test
    public void supplierComesFromTheTableForAListedPrefixOnly() {
        assertEquals(AXIS, NetworkScanner.lookupSupplier(OWN_MAC));
        // An unlisted prefix gives null, not an empty string.
        assertNull(NetworkScanner.lookupSupplier("08:a1:89:12:34:56"));
    }

    @Test
    public void withoutAWifiAddressTheScanShowsAMessageAndStartsNothing() {
        // No DhcpInfo is set here, so the scan has no Wi-Fi address; it only toasts and starts no
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_camera_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_wifi_address), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void typeRule() {
        String[] makers = app.getResources().getStringArray(R.array.camera_makers);
        // The own address and the gateway win over the supplier: AXIS is passed for both, yet they
        // come out as phone and router. Other hosts count as cameras when the supplier is in
        // camera_makers, as suspected when it is null, and as phones for any other maker.
        assertEquals(Constants.TYPE_MY_PHONE, NetworkScanner.typeOf(1, 1, 2, AXIS, makers));
        assertEquals(Constants.TYPE_ROUTER, NetworkScanner.typeOf(2, 1, 2, AXIS, makers));
        assertEquals(Constants.TYPE_CAMERA, NetworkScanner.typeOf(3, 1, 2, AXIS, makers));
        assertEquals(Constants.TYPE_CAMERA_MAYBE, NetworkScanner.typeOf(3, 1, 2, null, makers));
        assertEquals(Constants.TYPE_PHONE, NetworkScanner.typeOf(3, 1, 2, "Apple, Inc.", makers));
    }

    @Test
    public void neighbourTableKeepsCompleteEntriesOfTheSubnetOnly() throws Exception {
        String table = "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.3        0x1         0x2         00:40:8c:01:02:03     *        wlan0\n"
                + "127.0.0.4        0x1         0x0         00:40:8c:01:02:04     *        wlan0\n"
                + "127.0.0.5        0x1         0x2         00:00:00:00:00:00     *        wlan0\n"
                + "127.0.1.3        0x1         0x2         00:40:8c:01:02:05     *        wlan0\n";
        assertEquals(Collections.singletonMap(0x7F000003L, "00:40:8c:01:02:03"),
                NetworkScanner.readArp(new BufferedReader(new StringReader(table)), 0x7F000000L, 0xFFFFFFF8L));
    }

    @Test
    public void scanResultSurvivesAParcelWithEveryField() {
        // Every field is set, so the toString comparison covers each one written to and read from
        // the parcel.
        ScanResult result = new ScanResult("127.0.0.3", OWN_MAC, "camera", AXIS, Constants.TYPE_CAMERA);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written field.
        parcel.setDataPosition(0);
        assertEquals(result.toString(), ScanResult.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }
}
