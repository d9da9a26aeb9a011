/*
 * Holds one GraphView's viewport state: horizontal and vertical ranges, a separate set of manual
 * bounds, per-axis mode and fixed flags, a focus point, four edge effects and the gesture and
 * scale detectors. Both detectors get listeners built around this object, so gestures reach the
 * state through them. Axis modes start at 1, and lockXAxis or lockYAxis fixes one axis and moves
 * its mode to 3.
 */
package app.graphview.viewport;

import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import com.jjoe64.graphview.GraphView;

import overscroll.EdgeEffect;

public final class GraphViewportState {
    public final GraphView graphView;
    /**
     * Starts with all four values NaN, so any comparison against them is false until real values
     * are written.
     */
    public final ViewportBounds manualBounds;
    public final ScaleGestureDetector scaleGestureDetector;
    /**
     * Set only by lockXAxis in this class; nothing here clears it.
     */
    public boolean xBoundsFixed;
    public int xAxisMode;
    public int yAxisMode;
    public final ViewportBounds horizontalRange;
    public final ViewportBounds verticalRange;
    public final EdgeEffect leftEdgeEffect;
    public final EdgeEffect rightEdgeEffect;
    /**
     * Both focus coordinates stay NaN until a focus point is written.
     */
    public double focusX = Double.NaN;
    public double focusY = Double.NaN;
    public final EdgeEffect topEdgeEffect;
    public final EdgeEffect bottomEdgeEffect;
    public final GestureDetector gestureDetector;
    public boolean yBoundsFixed;

    public GraphViewportState(GraphView graphView) {
        ViewportBounds viewportBounds = new ViewportBounds();
        viewportBounds.min = Double.NaN;
        viewportBounds.max = Double.NaN;
        viewportBounds.pendingMin = Double.NaN;
        viewportBounds.pendingMax = Double.NaN;
        this.manualBounds = viewportBounds;
        // The listeners receive this before graphView is assigned, so they must not read graphView
        // during their own construction.
        ScaleListener scaleListener = new ScaleListener(this);
        GestureListener gestureListener = new GestureListener(this);
        this.horizontalRange = new ViewportBounds();
        this.verticalRange = new ViewportBounds();
        // The scroller is created but not kept
        new OverScroller(graphView.getContext());
        this.leftEdgeEffect = new EdgeEffect(graphView.getContext());
        this.rightEdgeEffect = new EdgeEffect(graphView.getContext());
        this.topEdgeEffect = new EdgeEffect(graphView.getContext());
        this.bottomEdgeEffect = new EdgeEffect(graphView.getContext());
        this.gestureDetector = new GestureDetector(graphView.getContext(), gestureListener);
        this.scaleGestureDetector = new ScaleGestureDetector(graphView.getContext(), scaleListener);
        this.graphView = graphView;
        this.xAxisMode = 1;
        this.yAxisMode = 1;
        new Paint();
    }

    /**
     * true selects the vertical range and false the horizontal one; getRangeMin follows the same
     * rule.
     */
    public final double getRangeMax(boolean vertical) {
        return (vertical ? this.verticalRange : this.horizontalRange).max;
    }

    public final double getRangeMin(boolean vertical) {
        return (vertical ? this.verticalRange : this.horizontalRange).min;
    }

    public final void lockXAxis() {
        this.xBoundsFixed = true;
        this.xAxisMode = 3;
    }

    public final void lockYAxis() {
        this.yBoundsFixed = true;
        this.yAxisMode = 3;
    }
}
