package transition;

import androidx.transition.ChangeBounds;

/** Stands in for androidx.transition.ChangeBounds under its shrunk name transition.BoundsTransition. */
public class BoundsTransition extends ChangeBounds {
}
