/*
 * Speed gauge drawn as two arcs: a grey track over the full 270° and a coloured arc whose sweep is
 * proportional to the value. setValue stores the value and invalidates, and onDraw sizes both arcs
 * to the view's shorter side.
 */
package com.milerio.detector.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测速仪表盘: a 270° gauge whose arc follows the value, 0 to MAX_VALUE.
 */
public class GaugeView extends View {
    public static final int MAX_VALUE = 1000;
    /**
     * Canvas angles start at three o'clock and grow clockwise, so the arc starts lower left at
     * 135° and ends lower right at 45°, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mValue;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels: 24 px at a density of 2.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        // set copies every setting, stroke style and width included, so only the colour differs
        // between the two paints.
        mValuePaint.set(mTrackPaint);
        mValuePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole arc
        // inside the view.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mArcRect.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
        // The sweep is float arithmetic: a value of 500 sweeps 270 * 500 / 1000 = 135°.
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE * mValue / MAX_VALUE, false, mValuePaint);
    }
}
