/*
 * Finishes a banner move started by BannerMover. When its fade-out set ends, it moves the clock
 * container to the coordinates fixed at construction, then fades and scales it back in.
 */
package app.alarm.ui2;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public final class BannerAnimationListener implements Animation.AnimationListener {
    public final BannerMover banner;
    public final int x;
    public final int y;

    public BannerAnimationListener(BannerMover banner, int x, int y) {
        this.banner = banner;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The x and y values were picked before the fade-out began, so the jump happens while the
        // container is invisible. The new 2000 ms set grows the container from 85% to full size
        // while alpha rises from 0 to 1, and fill-after keeps that end state.
        BannerMover mover = this.banner;
        ScreensaverView b = mover.banner;
        b.clockContainer.setX(this.x);
        b.clockContainer.setY(this.y);

        final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillAfter(true);

        final Animation scaleAnimation = new ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f);
        scaleAnimation.setFillAfter(true);
        final AnimationSet set = new AnimationSet(true);
        set.setDuration(2000);
        set.addAnimation(fadeInAnimation);
        set.addAnimation(scaleAnimation);
        b.clockContainer.startAnimation(set);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
