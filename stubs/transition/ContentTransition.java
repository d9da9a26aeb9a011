package transition;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;

/**
 * Stands in for androidx.transition.AutoTransition under its shrunk names (j4.a_2, transition.ContentTransition).
 * It extends the TransitionSet stand-in, as the callers use it as one, and sets itself up as AutoTransition does.
 */
public class ContentTransition extends TransitionSet {

    public ContentTransition() {
        setOrdering(ORDERING_SEQUENTIAL);
        addTransition(new Fade(Fade.OUT)).addTransition(new ChangeBounds()).addTransition(new Fade(Fade.IN));
    }
}
