/*
 * Reports TapCallback.onTap for presses that stay short or nearly still, using the container
 * itself as the area where a press must start. The constructor posts a task that stores the
 * container in a SoftReference. On each down, onTouch reads the container's screen bounds and the
 * raw down point and time. On up it rejects presses that began outside those bounds, then applies
 * the slop, 200 ms and 3 px tests.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.TapCallback;

import java.lang.ref.SoftReference;

public class TapDetector implements View.OnTouchListener {
    private static int defaultSlop = 10;

    private int slop;
    private final int tapTimeoutMs;
    private final int tapMoveLimit;
    private TapCallback callback;
    private RectF viewBounds;
    private float downX;
    private float downY;
    private long downTime;
    private SoftReference<ViewGroup> viewRef;

    public TapDetector(TapCallback tapCallback, int slop, final ViewGroup container) {
        this.slop = defaultSlop;
        this.tapTimeoutMs = 200;
        this.tapMoveLimit = 3;
        this.viewBounds = new RectF();
        this.downTime = 0;
        this.viewRef = new SoftReference<>(null);
        this.callback = tapCallback;
        if (slop > 0) {
            this.slop = slop;
        }
        if (container != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    // Until this posted task runs, viewRef holds null, so bounds are empty and
                    // every up returns false.
                    viewRef = new SoftReference<>(container);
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
            // Other actions, such as move and cancel, change no state and return true.
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                // Bounds are in screen coordinates, matching getRawX and getRawY.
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

                // Only one axis has to stay under slop. Example: down at (100,100) and up at
                // (150,104) give absY 4 < 10, so a release within 200 ms still fires onTap.
                if (absX < slop || absY < slop) {
                    // tap -> touch, 快速点击
                    if (System.currentTimeMillis() - downTime < tapTimeoutMs
                            // 视为颤动
                            || absX < tapMoveLimit && absY < tapMoveLimit
                    ) {
                        if (callback != null) {
                            callback.onTap();
                            break;
                        }
                    }
                } else {
                    // Both axes moved at least slop: a swipe, not a tap.
                    break;
                }
                break;
        }
        // Returning true for a down is what lets the later up arrive here.
        return true;
    }
}
