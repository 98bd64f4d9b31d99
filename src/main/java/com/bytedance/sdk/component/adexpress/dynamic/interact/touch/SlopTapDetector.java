/*
 * Turns raw touch events into TapCallback.onTap calls for a short, nearly still press or a
 * rightward swipe. The constructor posts a lookup of one child of the container and keeps that
 * child in a SoftReference. On each down, onTouch reads the child's screen bounds and records the
 * raw down point and time. On up it acts only if the down point lay inside those bounds. A gesture
 * under defaultSlop on both axes can count as a tap, and a wider one counts only when it ends to
 * the right by more than slop after dp conversion.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.ScreenDensity;
import com.bytedance.sdk.component.adexpress.dynamic.interact.TapCallback;
import com.bytedance.sdk.component.adexpress.utils.DistanceUtils;

import java.lang.ref.SoftReference;

public class SlopTapDetector implements View.OnTouchListener {
    private static int defaultSlop = 10;

    private int slop;
    private final int tapTimeoutMs;
    private final int tapMoveLimit;
    private TapCallback callback;
    private RectF viewBounds;
    private float downX;
    private float downY;
    private long downTime;
    private SoftReference<View> viewRef;

    public SlopTapDetector(TapCallback tapCallback, int slop, final ViewGroup container) {
        this.slop = defaultSlop;
        this.tapTimeoutMs = 200;
        this.tapMoveLimit = 3;
        this.viewBounds = new RectF();
        this.downTime = 0;
        this.viewRef = new SoftReference<>(null);
        this.callback = tapCallback;
        // Zero or negative values keep defaultSlop, so slop is always positive.
        if (slop > 0) {
            this.slop = slop;
        }
        if (container != null) {
            // Posting defers the lookup until the container's queue runs it, and touches before
            // that see a null view.
            container.post(new Runnable() {
                @Override
                public void run() {
                    View targetView = container.findViewById(2097610746);
                    viewRef = new SoftReference<>(targetView);
                }
            });
        }
    }

    private RectF getViewBounds(View view) {
        if (view == null) {
            return new RectF();
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no view, or one cleared from the soft reference, getViewBounds gives an
                // empty RectF, and contains() on an empty rect is false, so the matching up
                // returns false.
                viewBounds = getViewBounds(viewRef.get());
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                if (viewBounds != null) {
                    if (!viewBounds.contains(downX, downY)) {
                        return false;
                    }
                }

                float upX = motionEvent.getRawX();
                float upY = motionEvent.getRawY();
                float absX = Math.abs(upX - downX);
                float absY = Math.abs(upY - downY);
                // Example: down at (100,200) and up at (130,205) give absX 30, which fails the
                // first test; upX > downX, so onTap fires if toDp of 30 exceeds slop.
                int absScreenX = DistanceUtils.toDp(ScreenDensity.getDensity(), Math.abs(upX - downX));

                // This test uses the fixed defaultSlop in raw pixels on both axes, with the same
                // 200 ms and 3 px rules as TapDetector.
                if (absX < defaultSlop && absY < defaultSlop) {
                    // tap -> touch, 快速点击
                    if (System.currentTimeMillis() - downTime < tapTimeoutMs
                            // 视为颤动
                            || absX < tapMoveLimit && absY < tapMoveLimit) {
                        if (callback != null) {
                            callback.onTap();
                            break;
                        }
                    }
                } else if (upX > downX && absScreenX > slop) {
                    // 向右滑动超过阈值
                    // Reached only when an axis moved at least 10 px, the finger ended to the
                    // right of where it went down, and the converted distance exceeds slop.
                    if (callback != null) {
                        callback.onTap();
                        break;
                    }
                } else {
                    break;
                }
        }
        // Returning true for a down keeps this listener receiving the rest of that gesture.
        return true;
    }
}
