/*
 * Creates a new, unstarted HandlerThread on each get(), named by ThreadNames.buildName from
 * trackId and a prefix: classType 0 gives the async-adapter prefix and any other value gives the
 * queueing-thread prefix.
 */
package app.codec;

import android.os.HandlerThread;

import com.google.common.base.Supplier;

public final class HandlerThreadSupplier implements Supplier
{
  public final int classType;
  
  public final int trackId;
  
  public HandlerThreadSupplier(int trackId, int classType)
  {
    this.classType = classType;
    this.trackId = trackId;
  }
  
  @Override
  public final Object get()
  {
    switch (classType)
    {
      case 0:
        return new HandlerThread(ThreadNames.buildName(trackId, "ExoPlayer:MediaCodecAsyncAdapter:"));
      default:
        return new HandlerThread(ThreadNames.buildName(trackId, "ExoPlayer:MediaCodecQueueingThread:"));
    }
  }
}
