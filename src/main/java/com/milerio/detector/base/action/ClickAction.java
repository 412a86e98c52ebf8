/*
 * Registers the implementer as click listener for several views by id. The default onClick does
 * nothing.
 */
package com.milerio.detector.base.action;

import android.view.View;

import androidx.annotation.IdRes;

public interface ClickAction extends View.OnClickListener {
    /**
     * 查找View
     *
     * @param id    控件的id
     */
    <V extends View> V findViewById(@IdRes int id);

    /**
     * 为多个控件设置点击事件
     *
     * @param ids        控件的id
     */
    default void setOnClickListener(@IdRes int... ids) {
        // All listed views share this listener, so onClick tells them apart by id.
        for (int viewId : ids) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View v) {}
}
