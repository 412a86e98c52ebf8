/*
 * Runs the speed test screen against a local HttpServer on loopback port 80. The server answers
 * the address request with JSON that points to a 4 MiB file it also serves. Setup opens the screen
 * the way a user would, from the main screen's button. The tests then cover a full run, starting
 * without a network, losing the network mid-run, stopping while the address is pending, and a
 * non-JSON reply, and they call RepeatListener directly for the average. Server handlers run on
 * pool threads, so the fields they share with the test thread are atomic or volatile.
 */
package com.milerio.detector.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.ui.MainActivity;
import com.milerio.detector.widget.view.GaugeView;
import com.milerio.detector.widget.view.LineProgressBar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test-file address host resolves to this machine (the hosts file in the test run's argLine):
 * a server here on 127.0.0.1:80 answers it and serves the file.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both flags are set on server threads and read on the test thread.
     */
    private final AtomicBoolean mAddressAsked = new AtomicBoolean();
    private final AtomicBoolean mFileAsked = new AtomicBoolean();
    /**
     * A count of 0 lets the address reply go out at once; a test swaps in a count-1 latch to hold
     * the reply until it counts down.
     */
    private volatile CountDownLatch mAddressHeld = new CountDownLatch(0);
    /**
     * The default reply: code 200 and a url to the file served here; one test swaps in a body that
     * is not JSON.
     */
    private volatile String mAddressReply = "{\"code\":200,\"url\":\"http://127.0.0.1:80/test.bin\"}";
    private HttpServer mServer;
    private SpeedTestActivity mActivity;
    private TextView mStart;

    @Before
    public void openSpeedTest() throws IOException {
        // Binds port 80 on loopback to match the url in the reply; a backlog of 0 means the system
        // default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        mServer.createContext("/interface/getCheckFile", exchange -> {
            mAddressAsked.set(true);
            try {
                // The handler blocks here while a test holds the reply; an interrupt turns into an
                // IOException, so no reply is sent.
                mAddressHeld.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            reply(exchange, mAddressReply.getBytes(StandardCharsets.UTF_8));
        });
        mServer.createContext("/test.bin", exchange -> {
            mFileAsked.set(true);
            // 4 MiB of zeros, enough data for the download to send progress reports.
            reply(exchange, new byte[4 * 1024 * 1024]);
        });
        // A cached pool lets the file request be served while an address handler is still blocked
        // on the latch.
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_speed_test).performClick();
        // Built from the intent the main screen recorded, the same path a user tap takes.
        mActivity = Robolectric.buildActivity(SpeedTestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        mStart = mActivity.findViewById(R.id.tv_start_test);
    }

    @After
    public void stopServer() {
        // stop(0) closes at once, freeing port 80 for the next test's server.
        mServer.stop(0);
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The length is sent before the body; closing the stream in try-with-resources ends the
        // exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String speedText() {
        return ((TextView) mActivity.findViewById(R.id.tv_network_speed)).getText().toString();
    }

    /**
     * After a stop or an abort, the testing panel is hidden and the button reads retest, not
     * start_test as before any run.
     */
    private void assertReset() {
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_testing).getVisibility());
        assertEquals(app.getString(R.string.retest), mStart.getText().toString());
    }

    @Test
    public void aTestFetchesTheFileAddressReportsLiveSpeedAndStops() throws InterruptedException {
        // The screen switches to the testing state on the click itself, before any reply arrives.
        mStart.performClick();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_testing).getVisibility());
        assertEquals(app.getString(R.string.stop_test), mStart.getText().toString());
        LineProgressBar progress = mActivity.findViewById(R.id.line_progress_bar);
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper so progress posted from the
        // download is applied, and stops once progress reaches 2.
        for (int i = 0; i < 200 && progress.getProgress() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(mAddressAsked.get());
        assertTrue(progress.getProgress() >= 2);
        assertTrue(((GaugeView) mActivity.findViewById(R.id.circle_progress_view)).getValue() > 0);
        assertTrue(Float.parseFloat(speedText()) > 0);

        mStart.performClick();
        assertReset();
    }

    @Test
    public void withoutANetworkStartOnlyToasts() {
        // With every network cleared, start shows a toast, keeps the start_test label and never
        // contacts the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        mStart.performClick();
        assertEquals(app.getString(R.string.please_retest_after_connecting_to_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_testing).getVisibility());
        assertEquals(app.getString(R.string.start_test), mStart.getText().toString());
        assertFalse(mAddressAsked.get());
    }

    @Test
    public void losingTheNetworkDuringATestResetsTheScreen() {
        mStart.performClick();
        // A disconnected Wi-Fi NetworkInfo sent in a CONNECTIVITY_ACTION broadcast; idling the
        // looper delivers it, and the screen must reset and toast.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        shadowOf(Looper.getMainLooper()).idle();
        assertReset();
        assertEquals(app.getString(R.string.please_retest_after_connecting_to_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopWhileTheAddressIsAskedForStartsNoDownload() throws InterruptedException {
        // Holds the address reply, waits up to 2 s for the request to arrive, stops, then releases
        // it. One second later the file must still be unrequested, so a reply that arrives after
        // stop starts nothing.
        mAddressHeld = new CountDownLatch(1);
        mStart.performClick();
        for (int i = 0; i < 100 && !mAddressAsked.get(); i++) {
            Thread.sleep(20);
        }
        mStart.performClick();
        mAddressHeld.countDown();
        Thread.sleep(1000);
        assertFalse(mFileAsked.get());
        assertReset();
    }

    @Test
    public void anAddressReplyThatIsNoJsonCrashesNothing() throws InterruptedException {
        mAddressReply = "<html></html>";
        mStart.performClick();
        // Waits up to 1 s for a CrashHandler log and passes only if none appears, so the parse
        // failure must be handled without reaching that handler.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("CrashHandler").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(mAddressAsked.get());
        assertTrue(ShadowLog.getLogsForTag("CrashHandler").isEmpty());
    }

    @Test
    public void theAverageIsReadInAnyLocaleAndARunWithoutSamplesGivesZero() {
        Locale locale = Locale.getDefault();
        // German formatting writes a comma as the decimal mark, while the assertions expect a dot.
        // "0.0" after a completion with no reports, and "10.6" after one report, show the average
        // is written the same way in any locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // RepeatListener is an inner class, so it is created through the activity instance
            // whose views it updates.
            SpeedTestActivity.RepeatListener listener = mActivity.new RepeatListener();
            listener.onCompletion(null);
            assertEquals("0.0", speedText());
            listener.onReport(new SpeedTestReport(SpeedTestMode.DOWNLOAD, 1, 0, 100, 0, 0,
                    BigDecimal.ZERO, new BigDecimal(10485760), 1));
            listener.onCompletion(null);
            assertEquals("10.6", speedText());
        } finally {
            // The default locale is JVM-wide, so it is restored even if an assertion fails.
            Locale.setDefault(locale);
        }
    }
}
