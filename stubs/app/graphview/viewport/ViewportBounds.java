package app.graphview.viewport;

/** Stands in for GraphView's RectD under its shrunk name, as one axis: its range and the range pending a redraw. */
public final class ViewportBounds {
    public double min;
    public double max;
    public double pendingMin;
    public double pendingMax;
}
