/*
 * Each single-letter method calls its androidx TransitionSet counterpart and returns this set, so
 * calls can be chained.
 */
package transition;

import android.view.View;

import androidx.transition.Transition;

/**
 * Stands in for androidx.transition.TransitionSet under its shrunk names (j4.i0_2, transition.TransitionSet,
 * transition.TransitionGroup).
 */
public class TransitionSet extends androidx.transition.TransitionSet {

    /** setOrdering */
    public TransitionSet R(int ordering) {
        setOrdering(ordering);
        return this;
    }

    /** addTransition */
    public TransitionSet N(Transition transition) {
        addTransition(transition);
        return this;
    }

    /** setDuration */
    public TransitionSet P(long duration) {
        setDuration(duration);
        return this;
    }

    /** excludeTarget */
    public Transition p(View target, boolean exclude) {
        return excludeTarget(target, exclude);
    }
}
