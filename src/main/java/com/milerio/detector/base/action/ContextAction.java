/*
 * Resource lookups, activity starts and system-service access built on the single Context an
 * implementer returns from getContext. Every default method resolves through that Context, using
 * ContextCompat for drawables, colors and services.
 */
package com.milerio.detector.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public interface ContextAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * Format arguments are applied to the string resource as with String.format.
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取 Drawable 对象
     */
    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取 Color 颜色值
     */
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }


    /**
     * 跳转 Activity
     */
    default void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * The platform rejects starting an activity from an application or service context without the
     * new-task flag, so the flag is added only for non-Activity contexts.
     */
    default void startActivity(Intent intent) {
        if (!(getContext() instanceof Activity)) {
            // 如果当前的上下文不是 Activity 需要加入新任务栈标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * 获取系统服务
     * @param serviceClass      服务类
     */
    default <S> S getSystemService(@NonNull Class<S> serviceClass) {
        // Returns null when the platform does not offer the service class.
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
