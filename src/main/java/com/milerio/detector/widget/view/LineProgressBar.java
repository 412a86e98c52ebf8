/*
 * Horizontal speed-test progress bar: a grey track across the whole view, and a coloured rectangle
 * from the left edge covering the progress as a percentage of the width. setProgress stores the
 * value and redraws.
 */
package com.milerio.detector.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测速进度条: a bar filled to the progress, 0 to 100.
 */
public class LineProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mTrackPaint);
        // Dividing by 100f keeps the fraction: a width of 300 at progress 45 fills 13500 / 100f =
        // 135 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mProgressPaint);
    }
}
