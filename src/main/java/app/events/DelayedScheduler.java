/*
 * Builds three helpers that each receive this instance, creates a main-thread handler on first
 * request, and passes delayed scheduling calls straight to its task scheduler.
 */
package app.events;

import android.os.Looper;

import com.google.android.gms.internal.measurement.zzdh;

public final class DelayedScheduler extends CancelListener {
  public final holders.ResultHolder checkTask;
  public final scheduling.TaskScheduler scheduler;
  public final builders.ProductParamsBuilder callbackHelper;
  public zzdh handler;
  public boolean enabled = true;

  public DelayedScheduler(l1_2 component) {
    super(component);
    this.checkTask = new holders.ResultHolder(this);
    this.scheduler = new scheduling.TaskScheduler(this);
    this.callbackHelper = new builders.ProductParamsBuilder(this);
  }

  public final void ensureHandler() {
    this.checkState();
    // The handler is created only on the first call; later calls keep the same instance, bound to
    // the main looper.
    if (handler == null) {
      handler = new zzdh(Looper.getMainLooper());
    }
  }

  @Override
  public final boolean isEnabled() {
    return false;
  }

  public final void scheduleTask(long delayMillis, boolean replace, boolean immediate) {
    scheduler.schedule(delayMillis, replace, immediate);
  }
}
