package builders;

import app.events.CancelListener;

/** Stands in for one of the three play-services-measurement trackers that the session component DelayedScheduler makes (not served). */
public class ProductParamsBuilder {
    public ProductParamsBuilder(CancelListener owner) {
    }
}
