package app.signals;

/** Stands in for Google Mobile Ads' render signals (play-services-ads is not served; R8 moved them into app.signals). */
public class RenderSignals {
    public String jsonSignals;
    public String rawSignals;
}
