/*
 * Runnable that the screensaver view posts on its handler; its job is chosen by mode. Mode 0 picks
 * a random spot for the clock and fades it out, handing the move to BannerAnimationListener. It
 * also toggles the battery padding and re-arms the minute refresh. Mode 1 re-arms the refresh and
 * fades the clock in. Any other mode widens the battery text's end padding past a display cutout
 * and then shows it. All the state it reads and changes belongs to the ScreensaverView it holds.
 */
package app.alarm.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import app.compat.Utility;

public final class BannerMover implements Runnable {
    public final int mode;
    public final ScreensaverView banner;

    public BannerMover(ScreensaverView banner, int mode) {
        this.mode = mode;
        this.banner = banner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ScreensaverView b = this.banner;
        switch (mode) {
            case 0:
                int totalHeight = b.rootLayout.getHeight();
                int totalWidth = b.rootLayout.getWidth();
                View clockContainer = b.clockContainer;
                int clockContainerHeight = clockContainer.getHeight();
                int clockContainerWidth = clockContainer.getWidth();
                // A 48 dp margin, converted to pixels, kept between the clock and each edge of the
                // root layout.
                int padding = Math.round(48 * Utility.getDensity(b.context));

                // Picks a coordinate in [padding, total - size - padding]. For example, width
                // 1080, container 600 and padding 96 give nextInt(289) + 96, so newX lies in
                // 96..384. If the container is too large, max clamps the upper bound to padding,
                // nextInt(1) returns 0 and the coordinate is fixed at padding, so nextInt never
                // gets a bound below 1.
                int newX = b.random.nextInt((Math.max(totalWidth - clockContainerWidth - (padding), padding) - (padding)) + 1) + (padding);
                int newY = b.random.nextInt((Math.max(totalHeight - clockContainerHeight - (padding), padding) - (padding)) + 1) + (padding);

                // Cancels whatever animation is still attached before the fade-out starts. The
                // position is not applied here: the listener applies it in onAnimationEnd, once
                // the 2000 ms fade-out is over.
                clockContainer.clearAnimation();
                final Animation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
                fadeOutAnimation.setFillAfter(true);

                final Animation scaleAnimation = new ScaleAnimation(1.0F, 0.85F, 1.0F, 0.85F);
                scaleAnimation.setFillAfter(true);
                final AnimationSet set = new AnimationSet(true);
                set.setDuration(2000);
                set.addAnimation(fadeOutAnimation);
                set.addAnimation(scaleAnimation);
                set.setAnimationListener(new BannerAnimationListener(this, newX, newY));
                clockContainer.startAnimation(set);

                View batteryLayout = b.batteryLayout;
                // Alternates on each mode-0 run between no padding and 5 * scale on top and end,
                // so the battery indicator shifts slightly along with the clock.
                if (batteryLayout.getPaddingTop() == 0) {
                    int newPadding = Math.round(5 * b.scale);
                    batteryLayout.setPaddingRelative(0, newPadding, newPadding, 0);
                } else {
                    batteryLayout.setPaddingRelative(0, 0, 0, 0);
                }
                // Schedules the next refresh for the next minute boundary, so the relocation cycle
                // keeps repeating.
                b.handler.postDelayed(b.refreshRunnable, ScreensaverView.millisUntilNextMinute(b));
                break;
            case 1:
                b.handler.postDelayed(b.refreshRunnable, ScreensaverView.millisUntilNextMinute(b));
                clockContainer = b.clockContainer;

                int fadeInDuration = 2000;
                final Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
                fadeInAnimation.setFillAfter(true);
                fadeInAnimation.setDuration(fadeInDuration);
                clockContainer.startAnimation(fadeInAnimation);
                break;
            default:
                // getCutout needs API 29, so older devices skip straight to showing the battery
                // text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Context context = b.context;
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    final DisplayCutout displayCutout = wm.getDefaultDisplay().getCutout();

                    if (displayCutout != null) {
                        Rect cutoutState = displayCutout.getBoundingRectTop();
                        int leftCutout = cutoutState.left;
                        int rightCutout = cutoutState.right;

                        TextView batteryText = b.batteryText;
                        float leftPos = batteryText.getX();
                        float rightPos = leftPos + batteryText.getWidth();

                        // The horizontal spans overlap only when the text starts left of the
                        // cutout's right edge and ends right of its left edge. The end padding
                        // then grows by how far the text reaches past the cutout's left edge, plus
                        // 4 dp. For example, text right 700, cutout left 500 and density 2 add 208
                        // px.
                        if (leftPos < rightCutout && rightPos > leftCutout) {
                            float currMaxRightPos = rightPos;
                            float currentLeftCutout = (float)leftCutout;
                            final float amountPastCenter = currMaxRightPos - currentLeftCutout + 4 * Utility.getDensity(context);

                            final float safeAmount;
                            if (amountPastCenter > 0) {
                                safeAmount = amountPastCenter;
                            }
                            else {
                                safeAmount = 0;
                            }

                            batteryText.setPaddingRelative(batteryText.getPaddingStart(), batteryText.getPaddingTop(),
                                    Math.round(batteryText.getPaddingEnd() + (safeAmount)), batteryText.getPaddingBottom());
                        }

                        // Width of the right-side cutout bounds. A non-zero width adds that width
                        // plus 4 dp to the end padding, on top of any padding added by the
                        // top-cutout check.
                        final float distanceRightEdge = Math.round(displayCutout.getBoundingRectRight().right - displayCutout.getBoundingRectRight().left);

                        if (distanceRightEdge != 0) {
                            int cutoutAmount = (int) (distanceRightEdge + 4 * Utility.getDensity(context));
                            batteryText.setPaddingRelative(batteryText.getPaddingStart(), batteryText.getPaddingTop(),
                                    Math.round(batteryText.getPaddingEnd() + cutoutAmount), batteryText.getPaddingBottom());
                        }
                    }
                }

                // The text is made visible only after the padding changes, so it first appears
                // with its adjusted padding.
                b.batteryText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
