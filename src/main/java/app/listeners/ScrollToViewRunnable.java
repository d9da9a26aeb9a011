/*
 * Smoothly scrolls a ScrollView so that the given LinearLayout's top edge reaches the top of the
 * scroll position; every index does the same thing. getTop() is relative to the view's parent and
 * is 0 until layout has run, so running this before layout scrolls to the very top.
 */
package app.listeners;

import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ScrollToViewRunnable implements Runnable {

	public final ScrollView scrollView;
	public final LinearLayout view;
	public final int caseIndex;

	public ScrollToViewRunnable(ScrollView scrollView, LinearLayout view, int index) {
		this.caseIndex = index;
		this.scrollView = scrollView;
		this.view = view;
	}

	@Override
	public void run() {
		switch (this.caseIndex) {
			case 0: {
				// The x offset stays 0, so only vertical scrolling happens.
				this.scrollView.smoothScrollTo(0, view.getTop());
				break;
			}
			case 1: {
				this.scrollView.smoothScrollTo(0, view.getTop());
				break;
			}
			case 2: {
				this.scrollView.smoothScrollTo(0, view.getTop());
				break;
			}
			default: {
				this.scrollView.smoothScrollTo(0, view.getTop());
				break;
			}
		}
	}

}
