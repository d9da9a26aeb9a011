package events;

import java.util.ArrayList;
import java.util.List;

/** Stands in for play-services-measurement's flag registry (not served). */
public class TimerFragment {
    /** The registered flags. */
    public static final List registry = new ArrayList();
}
