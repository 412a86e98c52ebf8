/*
 * Robolectric tests of start-up behaviour. The launcher intent opens MainActivity, and each of its
 * entries starts its screen. App.setLanguage maps device languages onto the supported locales. The
 * crash handler installed at start-up hands exceptions on to the handler set before it.
 */
package com.milerio.detector;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.milerio.detector.ui.MainActivity;
import com.milerio.detector.ui.activity.AntiMoveActivity;
import com.milerio.detector.ui.activity.PurchasesActivity;
import com.milerio.detector.ui.activity.SettingActivity;
import com.milerio.detector.ui.activity.SpeedTestActivity;
import com.milerio.detector.ui.activity.UserGuideActivity;
import com.milerio.detector.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOpensMainScreenWhoseEntriesStartTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application class named in the manifest, so this confirms that
        // App is the one registered.
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] entries = {R.id.tv_anti_move, R.id.tv_speed_test, R.id.tv_user_guide, R.id.tv_setting, R.id.tv_subscribe};
        Class<?>[] screens = {AntiMoveActivity.class, SpeedTestActivity.class, UserGuideActivity.class,
                SettingActivity.class, PurchasesActivity.class};
        // entries and screens pair by index, and getNextStartedActivity takes the queued intents
        // in order. tv_camera_scan is not clicked, because startScan depends on the Wi-Fi state
        // rather than just starting a screen.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void languageKeepsChineseJapaneseKoreanAndTurnsOthersIntoUsEnglish() {
        // Each row gives the qualifiers to set, the locale setLanguage must leave in the
        // configuration, and the settings title expected under it. zh-rTW ends in simplified
        // Chinese and fr-rFR in US English.
        Object[][] cases = {
                {"zh-rTW", Locale.SIMPLIFIED_CHINESE, "设置"},
                {"ja", Locale.JAPANESE, "設定"},
                {"ko", Locale.KOREA, "설정"},
                {"fr-rFR", Locale.US, "Settings"},
        };
        App app = (App) RuntimeEnvironment.getApplication();
        for (Object[] c : cases) {
            RuntimeEnvironment.setQualifiers((String) c[0]);
            // setLanguage runs after setQualifiers so that it sees the configuration just set.
            app.setLanguage();
            assertEquals(c[1], app.getResources().getConfiguration().locale);
            // A fresh SettingActivity for each case inflates its title under the locale just
            // applied.
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(c[2], ((TextView) setting.findViewById(R.id.tv_text_title)).getText().toString());
        }
    }

    @Test
    public void crashHandlerLogsAndHandsTheExceptionOnToThePreviousHandler() {
        // This passes only if the handler was installed while the app started.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The lambda becomes the handler found by the next init, because it is not CrashHandler;
        // init then installs CrashHandler again with the lambda as the handler it hands on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get());
            assertFalse(ShadowLog.getLogsForTag("CrashHandler").isEmpty());
        } finally {
            // Resetting to null leaves no test handler installed for later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
