/*
 * Deferred action that can be posted to a handler or view. The int kind picks one branch of run,
 * and target, arg and payload mean different things in each branch. Specialised constructors fix
 * kind at 6, 8 or 11, and the general ones take kind as an argument. Some branches re-post this
 * same object, so the mutable payload can keep state from one run to the next.
 */
package app.ipc;

import startup.ReadyCallback;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import recycler.RecyclerHelper;
import recycler.ResultHolder;
import recycler.ViewHolder;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import android.app.NotificationManager;

import activity.ActivityResultRegistry;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import results.ActivityResultRegistryBase;
import results.ResultCallback;
import results.ResultEntry;

import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback;

import fragments.FragmentResultCallback;

import navigation.NavigationCallback;
import navigation.NavigationHolder;

import intents.IntentCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.MusicPlayerHandler;

import app.logging.Logger2;

import wrappers.ResultWrapper;

public final class PendingTask implements Runnable
{
  public int kind;
  
  public final int arg;
  
  public final Object target;
  
  /**
   * Mutable because kind 11 stores in it the time playback was first seen stopped, and clears it
   * again.
   */
  public Object payload;
  
  /**
   * Wraps the single callback in a new mutable list so run can treat it like the list
   * constructor's payload; arg 1 later means report an error.
   */
  @SuppressWarnings("unchecked")
  public PendingTask(ReadyCallback initCallback, int paramInt1)
  {
    this.kind = 6;
    if (initCallback == null) {
      throw new NullPointerException("initCallback cannot be null");
    }
    else {
      this.payload = new ArrayList(Arrays.asList(new ReadyCallback[] { initCallback }));
      this.arg = paramInt1;
      this.target = null;
    }
  }
  
  public PendingTask(int paramInt1, ArrayList<ReadyCallback> initCallbacks)
  {
    this(initCallbacks, paramInt1, null);
  }
  
  @SuppressWarnings("unchecked")
  public PendingTask(List<ReadyCallback> initCallbacks, int paramInt, Throwable initThrowable)
  {
    this.kind = 6;
    if (initCallbacks == null) {
      throw new NullPointerException("initCallbacks cannot be null");
    }
    this.payload = new ArrayList(initCallbacks);
    this.arg = paramInt;
    this.target = initThrowable;
  }
  
  /**
   * Argument order is target, arg, payload, kind.
   */
  public PendingTask(Object paramObject, int paramInt1, Object paramObject2, int paramInt2)
  {
    this.kind = paramInt2;
    this.target = paramObject;
    this.arg = paramInt1;
    this.payload = paramObject2;
  }
  
  /**
   * payload starts null, meaning playback has not yet been seen stopped.
   */
  public PendingTask(MusicPlayerHandler player, int vol)
  {
    this.kind = 11;
    this.target = player;
    this.arg = vol;
  }
  
  /**
   * Same as the general constructor, but with payload before arg.
   */
  public PendingTask(Object paramObject1, Object paramObject2, int paramInt1, int paramInt2)
  {
    this(paramObject1, paramInt1, paramObject2, paramInt2);
  }
  
  public PendingTask(Object paramObject1, Intent paramIntent, int paramInt)
  {
    // Unlike the other kinds, the callback goes in payload and the Intent in target.
    this.kind = 8;
    this.payload = paramObject1;
    this.target = paramIntent;
    this.arg = paramInt;
  }
  
  @Override
  public final void run()
  {
    switch(this.kind)
    {
      case 0:
        ParcelableCallback callback = ((ParcelableCallback)this.target);
        Bundle data = (Bundle)this.payload;
        callback.onResult(this.arg, data);
        break;
        
      case 1:
        ActivityResultRegistryBase registry = ((ActivityResultRegistry)this.target);
        int requestCode = this.arg;
        Object result = ((ResultHolder)this.payload).result;
        // A request code with no registered key does nothing.
        String key = (String)registry.keyByRequestCode.get(requestCode);
        if (key != null)
        {
          ResultEntry entry = (ResultEntry)registry.entriesByKey.get(key);
          // With no live callback, the result is parked in pendingResults under its key, to be
          // delivered once a callback is registered.
          if (entry == null || entry.callback == null)
          {
            registry.pendingKeys.remove(key);
            registry.pendingResults.put(key, result);
            break;
          }
          
          ResultCallback resultCallback = entry.callback;
          // Delivers only when the key was marked launched; removing the mark means a second
          // result for the same key is not delivered again.
          if (registry.launchedKeys.remove(key)) {
            resultCallback.onResult(result);
          }
        }
        break;
        
      case 2:
        registry = ((ActivityResultRegistry)this.target);
        requestCode = this.arg;
        
        Intent intent = new Intent()
            .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
            ((IntentSender.SendIntentException)this.payload));
        // Result code 0 is Activity.RESULT_CANCELED, and the Intent carries the
        // SendIntentException that made the launch fail.
        registry.onActivityResult(requestCode, 0, intent);
        break;
        
      case 3:
        NavigationCallback navigationCallback = ((NavigationHolder)this.target).callback;
        int eventType = this.arg;
        Bundle data2 = (Bundle)this.payload;
        navigationCallback.onNavigationEvent(eventType, data2);
        break;
        
      case 4:
        Activity target = ((Activity)this.target);
        PackageManager pm = target.getPackageManager();
        String packageName = target.getPackageName();
        // grantResults lines up with the permissions array: index starts at -1 and is incremented
        // before each write, so two permissions fill slots 0 and 1 with checkPermission's current
        // values.
        int[] grantResults = new int[((String[])this.payload).length];
        int index = -1;
        
        for (String permission: (String[])this.payload)
        {
          int permissionCheck = pm.checkPermission(permission, packageName);
          index++;
          grantResults[index] = permissionCheck;
        }
        
        OnRequestPermissionsResultCallback callback2 = ((OnRequestPermissionsResultCallback)target);
        int requestCode2 = this.arg;
        String[] permissions2 = ((String[])this.payload);
        callback2.onRequestPermissionsResult(requestCode2, permissions2, grantResults);
        break;
        
      case 5:
        ResultWrapper resultWrapper = ((ResultWrapper)this.payload);
        FragmentResultCallback fragmentCallback = (FragmentResultCallback)resultWrapper.callback;
        // With no callback attached, the result is dropped.
        if (fragmentCallback != null)
        {
          int result2 = this.arg;
          fragmentCallback.onFragmentResult(result2);
        }
        break;
        
      case 6:
        int numCallbacks = ((List)this.payload).size();
        // arg 1 calls onError on every callback in list order; any other value calls onSuccess on
        // each one instead.
        if (this.arg == 1)
        {
          for (int counter = 0; counter < numCallbacks; counter++)
          {
            ReadyCallback readyCallback = (ReadyCallback)((List)this.payload).get(counter);
            readyCallback.onError();
          }
          
        }
        else
        {
          for (int counter = 0; counter < numCallbacks; counter++)
          {
            ReadyCallback readyCallback = (ReadyCallback)((List)this.payload).get(counter);
            readyCallback.onSuccess();
          }
        }
        break;
        
      case 7:
        RecyclerHelper adapter = ((RecyclerHelper)this.target);
        RecyclerView recyclerView = adapter.recyclerView;
        // Stops re-posting once the list is detached, the holder has been removed, or it has no
        // adapter position.
        if (recyclerView != null && recyclerView.isAttachedToWindow() && !((ViewHolder)this.payload).isRemoved)
        {
          if (((ViewHolder)this.payload).info.getPosition() != -1)
          {
            ItemAnimator animator = adapter.recyclerView.getItemAnimator();
            // While the animator is running, the task skips the scan and re-posts itself to try
            // again later.
            if ((animator == null) || (!animator.isRunning()))
            {
              List<ViewHolder> pending = adapter.pending;
              int pendingCount = pending.size();
              int item = 0;
              
              // stop re-posting once every pending holder is animating
              while (true)
              {
                // An empty pending list also ends here without re-posting; for [animating, idle]
                // the scan breaks at index 1 and the task posts again.
                if (item >= pendingCount) {
                  return;
                }
                ViewHolder holder = (ViewHolder)pending.get(item);
                if (!holder.isAnimating) {
                  break;
                }
                item++;
              }
            }
            adapter.recyclerView.post(this);
          }
        }
        break;
        
      case 8:
        IntentCallback intentCallback = (IntentCallback)this.payload;
        Intent intent2 = (Intent)this.target;
        intentCallback.onIntent(this.arg, intent2);
        break;
        
      case 9:
        ((NotificationManager)((android.content.Context)this.target).getSystemService(android.content.Context.NOTIFICATION_SERVICE)).notify(this.arg, (Notification)this.payload);
        break;
        
      case 10:
        ((BottomSheetBehavior)this.target).setState(this.arg);
        break;
        
      case 11:
        // Only raises the alarm-stream volume toward arg; a level already at or above arg is never
        // lowered.
        if ( ( (MusicPlayerHandler) this.target ).state.active && arg > ( (MusicPlayerHandler) this.target ).state.audioManager.getStreamVolume( AudioManager.STREAM_ALARM ) )
        {
          MusicPlayer.setStreamVolume( ( (MusicPlayerHandler) this.target ).state.audioManager, arg );
        }
        
        // Watchdog for players that do not use the volume controller; if the player is not yet
        // prepared, the stored timestamp stays as it is.
        if ( !( (MusicPlayerHandler) this.target ).state.usesVolumeController )
        {
          if ( ( ( (MusicPlayerHandler) this.target ).state.prepared && !( (MusicPlayerHandler) this.target ).state.mediaPlayer.isPlaying() ) )
          {
            // The first run that sees a prepared but silent player records the time; with checks
            // every 2000 ms, a stop seen at t=0 triggers a restart on the first check at or after
            // t=60000.
            if ( ( (Long) payload ) != null )
            {
              if ( ( System.currentTimeMillis() - (Long) payload ) >= 60000L )
              {
                Logger2.log( "MusicPlayer", "ensureStream() - playback has stopped for " + ( System.currentTimeMillis() - (Long) payload ) + " ms - attempting to restart" );
                
                ( (MusicPlayerHandler) this.target ).state.systemPlayer = false;
                ( (MusicPlayerHandler) this.target ).state.prepared = false;
                ( (MusicPlayerHandler) this.target ).state.buffered = false;
                ( (MusicPlayerHandler) this.target ).state.mediaPlayer.reset();
                // stop() right after reset() is invalid, so the player calls its error listener,
                // which prepares the source again: that is the restart.
                ( (MusicPlayerHandler) this.target ).state.mediaPlayer.stop();
                // Returning here skips the postDelayed below, so this task stops re-arming itself
                // after it starts a restart.
                return;
              }
            }
            else
            {
              payload = System.currentTimeMillis();
            }
          }
          else if ( ( ( (MusicPlayerHandler) this.target ).state.prepared && ( (MusicPlayerHandler) this.target ).state.mediaPlayer.isPlaying() ) )
          {
            // Playing again clears the timestamp, so a later stall starts a new 60-second count.
            payload = null;
          }
        }
        
        ( (MusicPlayerHandler) this.target ).timeoutHandler.postDelayed( PendingTask.this, 2000L );
        break;
        
      default:
        ImageView imageView = ((ImageView)this.payload);
        
        // Integer halving: arg 400 shows the view only when its width is over 200, and a width of
        // exactly 200 hides it.
        if (imageView.getWidth() > this.arg / 2) {
          imageView.setVisibility(View.VISIBLE);
        } else {
          imageView.setVisibility(View.GONE);
        }
        
        break;
    }
    
  }
}
