package alarmui;

/**
 * custom Runnable for TimerFragment that supports multiple tasks simply by
 * changing the action ID
 */
public final class TimerRunnable implements Runnable
{
	/**
	 * Action 0 calls addTimerFab.refreshPosition(true). Any other value refreshes the next-timer view.
	 */
	public final int action;
	
	public final TimerFragment fragment;
	
	public TimerRunnable(TimerFragment fragment, int action)
	{
		this.action = action;
		this.fragment = fragment;
	}
	
	@Override
	public final void run()
    {
		switch(action)
		{
		case 0:
			fragment.addTimerFab.refreshPosition(true);
			break;
		default:
			fragment.updateNextTimerView(true);
			break;
		}
    }
}
