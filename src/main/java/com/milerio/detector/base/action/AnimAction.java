/*
 * Animation style resource ids to choose from. NO_ANIM is zero, DEFAULT is the same style as
 * SCALE, and TOAST reuses the platform toast animation.
 */
package com.milerio.detector.base.action;

import com.milerio.detector.R;

public interface AnimAction {

    int NO_ANIM = 0;
    /** 从底部到顶部 */
    int BOTTOM = R.style.BottomAnimStyle;
    /** 从顶部到底部 */
    int TOP = R.style.TopAnimStyle;
    /** 从左到右 */
    int LEFT = R.style.LeftAnimStyle;
    /** 从右到左 */
    int RIGHT = R.style.RightAnimStyle;
    /** 缩放 */
    int SCALE = R.style.ScaleAnimStyle;
    int DEFAULT = R.style.ScaleAnimStyle;

    int IOS = R.style.IOSAnimStyle;
    int TOAST = android.R.style.Animation_Toast;

}
