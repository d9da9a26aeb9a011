package app.events;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the task that sends the consent settings to the
 * measurement service. The stand-in has no service to send to.
 */
public final class z2_2 implements Runnable {
    public z2_2(a3_2 client, int kind) {
    }

    @Override
    public void run() {
    }
}
