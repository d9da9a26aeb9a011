/*
 * On task failure, stores its timestamp into the owner's failure timestamp; owner must be set
 * first.
 */
package app.events;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureTimestampListener implements OnFailureListener {
  public long timestamp;
  public LabelClickListener owner;

  public FailureTimestampListener() {
  }

  @Override
  public final void onFailure(Exception e) {
    owner.failureTimestamp.set(timestamp);
  }
}
