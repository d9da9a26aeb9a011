package app.signals;

/**
 * Stands in for a Google Mobile Ads internal class under its shrunk name (play-services-ads is not
 * served; R8 moved it into app.signals): only the member that TaskRunner case 1 calls.
 */
public class h0_2 {
    public void e(boolean first, boolean second) {
    }
}
