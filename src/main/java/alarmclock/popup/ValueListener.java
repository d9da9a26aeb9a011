package alarmclock.popup;

/**
 * Callback for an index being selected, removed or scaled by a fraction.
 */
public interface ValueListener {

    public void onIndexSelected(int index);

    public void onIndexRemoved(int index);

    public void onIndexScaled(int index, float fraction);
}
