/*
 * Checks the settings screen's clear-cache row: the label shows the size of files under the cache
 * directory, and a tap deletes them, toasts the freed size and drops the size from the label. With
 * an empty cache a tap changes nothing. It also checks that two other rows start their screens,
 * and pins the unit thresholds of CacheUtil.getFormatSize.
 */
package com.milerio.detector.ui.activity;

import android.app.Application;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.utils.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearCacheShowsTheSizeDeletesTheCacheAndRowsOpenTheirScreens() throws Exception {
        // The file sits in a subfolder, so the size and the deletion must both reach nested files.
        File cached = new File(new File(app.getCacheDir(), "images"), "a.bin");
        cached.getParentFile().mkdirs();
        // 1536 bytes is 1.5 × 1024, shown as "1.50KB" with two decimals.
        Files.write(cached.toPath(), new byte[1536]);
        // The file is written before the screen is built, so it is already counted when the label
        // is first filled.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView clearCache = setting.findViewById(R.id.tv_clear_cache);
        assertEquals("Clear cache(1.50KB)", clearCache.getText().toString());

        setting.findViewById(R.id.rl_clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals(0, CacheUtil.getTotalCacheSizeLong(app));
        // The toast reports the size measured before deleting, while the total afterwards is 0.
        assertEquals("Cache cleared 1.50KB", ShadowToast.getTextOfLatestToast());
        assertEquals("Clear cache", clearCache.getText().toString());

        setting.findViewById(R.id.rl_anti_sneak_shooting).performClick();
        assertEquals(AntiShootingActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoCacheATapChangesNothing() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowToast.reset(); // UMeng's own start-up toast
        // With zero bytes cached, the tap neither toasts nor changes the label, which keeps its
        // form without a size in brackets.
        setting.findViewById(R.id.rl_clear_cache).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Clear cache", ((TextView) setting.findViewById(R.id.tv_clear_cache)).getText().toString());
    }

    @Test
    public void formatSizeChangesUnitAt1024() {
        // The unit goes up at each factor of 1024: 1023 stays in bytes and 1024 becomes 1.00KB. GB
        // is the largest unit, so 1024 GB prints as "1024.00GB". The long literals keep 1024^4
        // from overflowing int.
        assertEquals("1023.00B", CacheUtil.getFormatSize(1023));
        assertEquals("1.00KB", CacheUtil.getFormatSize(1024));
        assertEquals("1.00MB", CacheUtil.getFormatSize(1024L * 1024));
        assertEquals("1.00GB", CacheUtil.getFormatSize(1024L * 1024 * 1024));
        assertEquals("1024.00GB", CacheUtil.getFormatSize(1024L * 1024 * 1024 * 1024));
    }
}
