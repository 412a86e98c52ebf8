/*
 * Builds one shared OkHttpClient on first use, with 10-second connect and read timeouts. The
 * method is synchronized, so concurrent first calls still build only one client.
 */
package com.milerio.proxyplugin.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app shares.
 */
public class OkHttpUtil {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getInstance() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
