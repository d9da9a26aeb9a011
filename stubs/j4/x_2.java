package j4;

import androidx.transition.Slide;

/** Stands in for androidx.transition.Slide under its shrunk name j4.x_2. */
public class x_2 extends Slide {

    /** setSlideEdge */
    public void R(int slideEdge) {
        setSlideEdge(slideEdge);
    }

    /** addTarget */
    public x_2 o(int targetId) {
        addTarget(targetId);
        return this;
    }
}
