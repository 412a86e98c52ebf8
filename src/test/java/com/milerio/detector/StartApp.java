/*
 * Starts the activity the manifest marks as launcher, draws its window's decor view into a bitmap
 * and saves it as a PNG. NATIVE graphics mode makes drawing produce real pixels. The qualifiers
 * fix a 360×640 dp screen at xhdpi, a density of 2, so the image is 720×1280 px.
 */
package com.milerio.detector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a launcher does and writes its first screen to target/start-screen.png.
 * Run it alone: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent rather than being named, so the test follows
        // whichever activity the manifest makes the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        // setup() has already laid out the decor view, so its width and height are its real size,
        // not 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist, or FileOutputStream throws FileNotFoundException; PNG is
        // lossless, so the quality 100 has no effect.
        try (OutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
