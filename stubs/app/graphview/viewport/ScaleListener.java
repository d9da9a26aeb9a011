package app.graphview.viewport;

import android.view.ScaleGestureDetector;

/** Stands in for GraphView's Viewport scale-gesture listener under its shrunk name. */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final GraphViewportState viewport;

    public ScaleListener(GraphViewportState viewport) {
        this.viewport = viewport;
    }
}
