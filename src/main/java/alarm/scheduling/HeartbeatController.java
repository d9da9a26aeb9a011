/*
 * Holds the context, executor, provider set and two stores used by HeartbeatTask, which
 * synchronizes on this controller. sendHeartbeats submits a HeartbeatTask with variant 1 to the
 * executor only when the provider set is non-empty and e0_2.j(context) returns true; otherwise it
 * creates an already-completed task and submits nothing.
 */
package alarm.scheduling;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

import alarm.scheduling.f_2;
import alarm.scheduling.g_2;
import nd.e0_2;

public final class HeartbeatController implements f_2, g_2 {
   public final Context context;
   public final Executor executor;
   public final Set providers;
   public final ob.c_2 store;
   public final ob.c_2 userAgentStore;

   public HeartbeatController(Context context, String key, Set providers, ob.c_2 userAgentStore, Executor executor) {
      // The store is built from the context and the key passed in.
      la.e_2 storeProvider = new la.e_2(context, key, 1);
      this.store = storeProvider;
      this.providers = providers;
      this.executor = executor;
      this.userAgentStore = userAgentStore;
      this.context = context;
   }

   public final void sendHeartbeats() {
      // An empty provider set means nothing is recorded.
      if (this.providers.size() <= 0) {
         Tasks.forResult((Object)null);
      } else if (!e0_2.j(this.context)) {
         Tasks.forResult((Object)null);
      } else {
         HeartbeatTask task = new HeartbeatTask(this, 1);
         Tasks.call(this.executor, task);
      }

   }
}
