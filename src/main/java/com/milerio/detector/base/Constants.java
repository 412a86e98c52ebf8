/*
 * Shared constants: integer device-type codes used by the scan list, keys for passing device
 * details and scan results, and subscription product identifiers.
 */
package com.milerio.detector.base;

public class Constants {

    // 本机0 路由1 手机2 相机3 疑似相机4
    public static final int TYPE_MY_PHONE = 0;
    public static final int TYPE_ROUTER = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_CAMERA_MAYBE = 4;


    // 详情
    public static final String KEY_DEVICE_DETAIL = "device_detail";
    public static final String KEY_SCAN_RESULT = "scan_result";

    // 订阅商品
    public static final String SKU_SUBS_WEEK = "dingyue001";

    // 订阅商品
    public static final String SKU_SUBS_YEAR = "dingyue003";
}
