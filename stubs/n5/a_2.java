package n5;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal type under its shrunk
 * name: the event listener that app.events.f2_2.H() registers.
 */
public interface a_2 {
}
