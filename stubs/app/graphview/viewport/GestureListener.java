package app.graphview.viewport;

import android.view.GestureDetector;

/** Stands in for GraphView's Viewport gesture listener under its shrunk name. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GraphViewportState viewport;

    public GestureListener(GraphViewportState viewport) {
        this.viewport = viewport;
    }
}
