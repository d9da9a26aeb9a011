package app.ads;

/**
 * Stands in for the tasks of Google Mobile Ads' debug-gesture dialog (play-services-ads is not
 * served; R8 moved them into app.ads); kind picks the task. Ads never load here, so the debug
 * dialog is never shown and the tasks have nothing to do.
 */
public class DebugModeTask implements Runnable {
    public DebugModeTask(DebugDialogController controller, int kind) {
    }

    @Override
    public void run() {
    }
}
