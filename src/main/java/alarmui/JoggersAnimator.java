package alarmui;

import android.view.View;
import android.view.animation.AlphaAnimation;

import app.compat.Utility;

/**
 * Task to show the "joggers" background view once it has been measured
 */
public final class JoggersAnimator implements Runnable
{
	/**
	 * Mode 0 is posted from w() to run after the first layout. Any other mode runs 50 ms after
	 * updateJoggersVisibility makes the view INVISIBLE, so the size checks below read laid-out
	 * dimensions.
	 */
	public final StopwatchFragment fragment;
	
	public final int mode;

	public JoggersAnimator(final StopwatchFragment fragment, int mode)
	{
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public final void run()
	{
		switch (mode)
		{
		//first layout pass of the view
		case 0:
			fragment.updateJoggersVisibility();
			fragment.pendingUpdate = true;
			break;
		//set-up animation on view
		default:
			// hide the joggers when the view is smaller than 250 x 250
			if ((fragment.joggersView.getHeight() < 250) || (fragment.joggersView.getWidth() < 250))
			{
				// Clearing animationsEnabled makes later updateJoggersVisibility calls return at
				// once, so the joggers stay hidden.
				fragment.joggersView.setVisibility(View.GONE);
				if (fragment.joggersAnimation != null)
				{
					fragment.joggersAnimation.cancel();
				}
                fragment.animationsEnabled = false;
                if (Utility.isLandscape(fragment.hostActivity))
                {
                    fragment.lapTimeView.setVisibility(View.INVISIBLE);
                    fragment.lapTextVisibility = View.INVISIBLE;
                }
			}
			else
			{
				// pulse alpha
				fragment.joggersAnimation = new AlphaAnimation(0.05f, 1.0f);
				// Fades in once, from 5% to full opacity, over 700 ms.
				fragment.joggersAnimation.setDuration(700);
				fragment.joggersView.startAnimation(fragment.joggersAnimation);
				fragment.joggersView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
