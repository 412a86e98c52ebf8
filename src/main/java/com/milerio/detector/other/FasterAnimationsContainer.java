package com.milerio.detector.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * This class is used as a container for fast display of animations described by a sequence of images.
 * Frames are decoded in the background, reusing one bitmap, and the ImageView is held through a soft reference.
 * Be careful to stop the animation, or it will keep running.
 */

public class FasterAnimationsContainer {
    /**
     * One shared instance. Only the first ImageView passed to getInstance is bound; later calls
     * return the same object until init is called again.
     */
    private static FasterAnimationsContainer sInstance;

    //soft reference so the ImageView can be released
    private SoftReference<ImageView> mSoftReferenceImageView;
    private ArrayList<AnimationFrame> mAnimationFrames;
    private Handler mHandler;
    private int mIndex;
    private boolean mShouldRun;
    private boolean mIsRunning;
    private OnAnimationStoppedListener mOnAnimationStoppedListener;
    private OnAnimationFrameChangedListener mOnAnimationFrameChangedListener;
    private Bitmap mRecycleBitmap;

    private FasterAnimationsContainer(ImageView imageView) {
        init(imageView);
    }

    //get singleton
    public static FasterAnimationsContainer getInstance(ImageView imageView) {
        if (sInstance == null) {
            sInstance = new FasterAnimationsContainer(imageView);
        }
        // Dropping the reuse bitmap makes the next decode allocate fresh memory instead of reusing
        // one sized for an earlier animation.
        sInstance.mRecycleBitmap = null;
        return sInstance;
    }

    /**
     * This only clears the static field. A loop already posted keeps running until stop() is
     * called.
     */
    public void destroyInstance() {
        sInstance = null;
    }


    /**
     * new Handler() binds to the calling thread's Looper, so frames run on that thread; call this
     * on the main thread. Calling it drops every frame added so far.
     */
    public void init(ImageView imageView) {
        this.mAnimationFrames = new ArrayList<>();
        this.mSoftReferenceImageView = new SoftReference<>(imageView);
        this.mHandler = new Handler();
        if (mIsRunning) {
            this.stop();
        }
        this.mShouldRun = false;
        this.mIsRunning = false;
        this.mIndex = -1;
    }

    public void addFrame(int position, int resourceId, int duration) {
        this.mAnimationFrames.add(position, new AnimationFrame(resourceId, duration));
    }

    public void addFrame(int resourceId, int duration) {
        this.mAnimationFrames.add(new AnimationFrame(resourceId, duration));
    }

    public void addAllFrames(int[] resourceIds, int duration) {
        for (int resourceId : resourceIds)
            this.mAnimationFrames.add(new AnimationFrame(resourceId, duration));
    }

    /**
     * position must be a valid index, or ArrayList throws.
     */
    public void removeFrame(int position) {
        this.mAnimationFrames.remove(position);
    }

    public void removeAllFrames() {
        this.mAnimationFrames.clear();
    }

    public void replaceFrame(int position, int resourceId, int duration) {
        this.mAnimationFrames.set(position, new AnimationFrame(resourceId, duration));
    }

    // wraps around to the first frame after the last one
    private AnimationFrame getNext() {
        // mIndex starts at -1, so the first call returns frame 0. With 3 frames the index runs 0,
        // 1, 2, 0. The frame list must not be empty, or get throws.
        this.mIndex++;
        if (this.mIndex >= this.mAnimationFrames.size()) {
            this.mIndex = 0;
        }
        return this.mAnimationFrames.get(this.mIndex);
    }

    public void setOnAnimationStoppedListener(OnAnimationStoppedListener onAnimationStoppedListener) {
        this.mOnAnimationStoppedListener = onAnimationStoppedListener;
    }

    public void setOnAnimationFrameChangedListener(OnAnimationFrameChangedListener onAnimationFrameChangedListener) {
        this.mOnAnimationFrameChangedListener = onAnimationFrameChangedListener;
    }

    public synchronized void start() {
        // The flag is set before the early return, so stop() followed by start() before the
        // pending frame fires keeps the loop alive.
        mShouldRun = true;
        // Already running: the pending frame callback keeps the loop going.
        if (mIsRunning) {
            return;
        }
        this.mHandler.post(new FramesSequenceAnimation());
    }

    public synchronized void stop() {
        // This takes effect at the next scheduled frame, which then clears mIsRunning and notifies
        // the stopped listener.
        mShouldRun = false;
    }

    //The animation frame is designed to use the resources id .
    private class AnimationFrame {
        private int mResourceId;
        /**
         * Delay in milliseconds before the following frame, passed to postDelayed.
         */
        private int mDuration;

        AnimationFrame(int resourceId, int duration) {
            this.mResourceId = resourceId;
            this.mDuration = duration;
        }

        public int getResourceId() {
            return this.mResourceId;
        }

        public int getDuration() {
            return this.mDuration;
        }
    }


    private class FramesSequenceAnimation implements Runnable {
        @Override
        public void run() {
            ImageView imageView = mSoftReferenceImageView.get();
            //To determine whether need to stop playing
            if (!mShouldRun || imageView == null) {
                mIsRunning = false;
                if (mOnAnimationStoppedListener != null) {
                    mOnAnimationStoppedListener.onAnimationStopped();
                }
                return;
            }
            mIsRunning = true;
            //Load the next frame
            AnimationFrame animationFrame = getNext();
            // Make sure the current visibility of this View is visible
            if (imageView.getVisibility() == View.VISIBLE) {
                // Decode the frame off the main thread.
                new GetImageDrawableTask(imageView).execute(animationFrame.getResourceId());
            }
            //schedule the next animation frame, also while hidden, so the loop runs on once shown
            mHandler.postDelayed(this, animationFrame.getDuration());
        }
    }


    private class GetImageDrawableTask extends AsyncTask<Integer, Void, Drawable> {
        private final ImageView mImageView;

        public GetImageDrawableTask(ImageView imageView) {
            this.mImageView = imageView;
        }

        @Override
        protected Drawable doInBackground(Integer... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inMutable is required for a bitmap to be reused through inBitmap. Each decode writes
            // into the previous frame's bitmap, so frames should not be larger than the first one
            // decoded.
            options.inMutable = true;
            if (mRecycleBitmap != null) {
                options.inBitmap = mRecycleBitmap;
            }
            mRecycleBitmap = BitmapFactory.decodeResource(mImageView.getContext()
                    .getResources(), params[0], options);
            return new BitmapDrawable(this.mImageView.getContext()
                    .getResources(), mRecycleBitmap);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // A failed decode returns null, and the previous frame stays on screen.
            if (result != null) {
                this.mImageView.setImageDrawable(result);
            }
            if (mOnAnimationFrameChangedListener != null) {
                mOnAnimationFrameChangedListener.onAnimationFrameChanged(mIndex);
            }
        }
    }


    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }

    public interface OnAnimationFrameChangedListener {
        void onAnimationFrameChanged(int index);
    }
}
