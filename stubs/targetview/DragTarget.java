package targetview;

import android.app.Activity;
import android.graphics.Rect;

import highlight.HighlightTarget;

/**
 * Stands in for TapTargetView (com.getkeepsafe.taptargetview) as its own click handler, merged
 * into app.alarm.ui.DispatchingClickListener, reads it: the target and outer circles, the last
 * touch, and the listener that a click goes to.
 */
public class DragTarget {
    public Listener listener;
    /** outerCircleCenter. */
    public int[] anchorPoint;
    /** isInteractable. */
    public boolean dragging;
    /** targetBounds. */
    public Rect bounds;
    /** lastTouchX. */
    public float touchX;
    /** lastTouchY. */
    public float touchY;
    /** targetCircleRadius. */
    public int innerRadius;
    /** outerCircleRadius. */
    public int outerRadius;
    /** cancelable. */
    public boolean dismissable;

    /** dismiss(tappedTarget): takes the highlight away. The stand-in shows nothing, so nothing is left to do. */
    public void dismiss(boolean tappedTarget) {
    }

    /**
     * showFor: shows the highlight of the target over the activity, with the listener (in the
     * app, the merged app.support.AdsServiceDispatcher) for its clicks. The stand-in shows
     * nothing, so the listener is never called.
     */
    public static DragTarget showFor(Activity activity, HighlightTarget target, Object listener) {
        return new DragTarget();
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /** TapTargetView.Listener. */
    public interface Listener {
        /** onTargetClick. */
        void onInnerTouch(DragTarget view);

        /** onOuterCircleClick. */
        void onOuterTouch(DragTarget view);

        /** onTargetCancel. */
        void onOutsideTouch(DragTarget view);
    }
}
