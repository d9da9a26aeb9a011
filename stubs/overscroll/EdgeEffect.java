package overscroll;

import android.content.Context;

/** Stands in for the support library's EdgeEffectCompat under its shrunk name (GraphView's over-scroll glow): the platform's EdgeEffect. */
public class EdgeEffect extends android.widget.EdgeEffect {
    public EdgeEffect(Context context) {
        super(context);
    }
}
