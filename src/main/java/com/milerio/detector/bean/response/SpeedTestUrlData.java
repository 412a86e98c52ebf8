package com.milerio.detector.bean.response;

/**
 * The reply of the test-file address request, filled by Gson.
 */
public class SpeedTestUrlData {

    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "SpeedTestUrlData{" +
                "code=" + code +
                ", url='" + url + '\'' +
                '}';
    }
}
