/*
 * Typed, null-tolerant reads from the Bundle an implementer supplies through getBundle. Each
 * getter first checks for a missing Bundle and returns the default in that case: zero for numbers
 * and null for objects. Otherwise it delegates to the matching Bundle getter.
 */
package com.milerio.detector.base.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {

    /**
     * 获取 Bundle 对象
     */
    Bundle getBundle();

    /**
     * 获取 int 类型
     */
    default int getInt(String key) {
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        // getBundle is called twice, so an implementer should return the same Bundle each time. A
        // missing key also yields the default.
        return getBundle() == null ? defaultValue : getBundle().getInt(key, defaultValue);
    }

    /**
     * 获取 long 类型
     */
    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The default parameter is an int, widened to long, float or double by the Bundle call.
     */
    default long getLong(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getLong(key, defaultValue);
    }

    /**
     * 获取 float 类型
     */
    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    default float getFloat(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getFloat(key, defaultValue);
    }

    /**
     * 获取 double 类型
     */
    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getDouble(key, defaultValue);
    }

    /**
     * 获取 String 类型
     */
    default String getString(String key) {
        return getBundle() == null ? null : getBundle().getString(key);
    }

    /**
     * 获取 parcelable 类型
     */
    default <P extends Parcelable> P getParcelable(String key) {
        return getBundle() == null ? null : getBundle().getParcelable(key);
    }

    /**
     * 获取 Serializable 类型
     */
    default <S extends Serializable> S getSerializable(String key) {
        // The cast is unchecked, so a stored value of another Serializable type fails with a
        // ClassCastException only where the caller assigns it to S.
        return getBundle() == null ? null : (S) getBundle().getSerializable(key);
    }

    /**
     * 获取 ArrayList<String> 类型
     */
    default ArrayList<String> getStringArrayList(String key) {
        return getBundle() == null ? null : getBundle().getStringArrayList(key);
    }

    /**
     * 获取 ArrayList<Integer> 类型
     */
    default ArrayList<Integer> getIntegerArrayList(String key) {
        return getBundle() == null ? null : getBundle().getIntegerArrayList(key);
    }
}
