package transition;

import androidx.transition.Fade;

/**
 * Stands in for androidx.transition.Fade under its shrunk names (j4.k_2, transition.FadeTransition,
 * transition.SlideTransition).
 */
public class FadeTransition extends Fade {

    public FadeTransition() {
        super();
    }

    public FadeTransition(int fadingMode) {
        super(fadingMode);
    }
}
