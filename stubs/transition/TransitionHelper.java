package transition;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

/**
 * Stands in for androidx.transition.TransitionManager under its shrunk names (j4.g0_2, transition.TransitionHelper,
 * transition.LayoutTransitions).
 */
public class TransitionHelper extends TransitionManager {

    /** beginDelayedTransition */
    public static void a(ViewGroup sceneRoot, Transition transition) {
        beginDelayedTransition(sceneRoot, transition);
    }
}
