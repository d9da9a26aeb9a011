package targetview;

import android.graphics.Rect;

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
