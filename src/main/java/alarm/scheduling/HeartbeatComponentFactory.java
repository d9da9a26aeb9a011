/*
 * Builds a component from the container, with the variant deciding how. Variant 0 constructs a
 * HeartbeatController from the container's Context, the string from da.h_2.f(), a set, a ub.b_2
 * lookup, and the Executor selected by the stored qualifier. Any other variant delegates to
 * RemoteConfigRegistrar.a with the qualifier and container.
 */
package alarm.scheduling;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

import alarm.scheduling.e_2;
import qa.t_2;

public final class HeartbeatComponentFactory implements qa.e_2 {
   public final int variant;
   public final t_2 qualifier;

   public HeartbeatComponentFactory(t_2 qualifier, int variant) {
      this.variant = variant;
      this.qualifier = qualifier;
   }

   @Override
   public final Object l(bb.c_2 container) {
      switch (this.variant) {
         case 0:
            // The arguments follow the constructor order: context, key, providers, user-agent
            // store, executor.
            HeartbeatController controller = new HeartbeatController(
                (Context)container.a(Context.class),
                ((da.h_2)container.a(da.h_2.class)).f(),
                container.f(t_2.a(e_2.class)),
                container.c(ub.b_2.class),
                (Executor)container.d(this.qualifier));
            return controller;
         default:
            return RemoteConfigRegistrar.a(this.qualifier, container);
      }
   }
}
