package alarmui;

import android.view.View;

import app.alarm.TimerManager;

/**
 * custom OnLayoutChangeListener for TimerFragment views that supports
 * multiple listener IDs simply by changing the action ID
 */
public final class TimerLayoutListener implements View.OnLayoutChangeListener
{
	/**
	 * Action 0 restarts the empty-state animation. Any other value acts as a one-shot listener.
	 */
	public final int action;
	
	public final FragmentLoadTask holder;
	
	public TimerLayoutListener(FragmentLoadTask holder, int action)
	{
		this.action = action;
		this.holder = holder;
	}	
	
	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		switch(action)
		{
		case 0:
			// when the view is visible and was last shown more than 1000 ms
			// ago, restart the animation if it is not playing
			if(!((TimerFragment)holder.target).paused)
			{
				if((view.getVisibility() == View.VISIBLE) &&
						(System.currentTimeMillis() - TimerFragment.lastShownTime > 1000))
				{
					TimerFragment f = ((TimerFragment)holder.target);
					// Restarts only when the movement targets are hidden and the animation sits on
					// its first or last frame, so a playing animation is not cut off.
					if (f.movementTargetsLayout.getVisibility() != View.VISIBLE
						&& (f.emptyAnimation.getFrame() == f.emptyAnimation.getMaxFrame()
							|| f.emptyAnimation.getFrame() == f.emptyAnimation.getMinFrame()))
					{
						f.emptyAnimation.cancelAnimation();
						f.emptyAnimation.setFrame(0);
						f.emptyAnimation.playAnimation();
					}
				}
			}
			break;
		default:
			// one-shot listener: remove it after the first layout change
			((TimerFragment)holder.target).timerList.removeOnLayoutChangeListener(this);
			//update flag
			TimerManager.setEnabled(false);
			break;
		}
	}
}
