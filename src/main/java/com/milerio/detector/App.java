/*
 * Application entry point: onCreate stores the application context for static access, forces the
 * resource locale, and then starts the database, preferences, crash handler, screen-size units,
 * analytics and the sound pool, in that order.
 */
package com.milerio.detector;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.milerio.detector.utils.CrashHandler;
import com.milerio.detector.utils.PreferencesManager;
import com.milerio.detector.utils.SoundUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class App extends Application {

    /**
     * This is set once in onCreate, so getContext returns null before onCreate has run.
     */
    private static Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        setLanguage();

        FlowManager.init(this);

        PreferencesManager.initializeInstance(this);

        // 初始化全局异常处理器
        CrashHandler.getInstance().init(this);

        configUnits();

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        SoundUtils.getInstance().initPool(this);
    }

    public static Context getContext() {
        return mContext;
    }


    /**
     * Only the language part of the current locale is kept. zh becomes simplified Chinese whatever
     * its region, and ja and ko map to their own locales. Any other language, for example fr,
     * falls back to US English.
     */
    public void setLanguage() {
        //设置应用语言类型
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String lang = getResources().getConfiguration().locale.getLanguage();
        switch (lang) {
            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ja":
                configuration.locale = Locale.JAPANESE;
                break;
            case "ko":
                configuration.locale = Locale.KOREA;
                break;
            default:
                configuration.locale = Locale.US;
                break;
        }
        // The edited configuration is pushed back with the current display metrics, so later
        // resource lookups use the chosen locale.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Layouts can then use dp and millimetre subunits for automatic screen adaptation.
     */
    private void configUnits() {
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(true)
                .setSupportSubunits(Subunits.MM);
    }
}
