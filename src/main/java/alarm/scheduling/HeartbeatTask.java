/*
 * Runs heartbeat work while holding the controller's lock, so both variants are serialized against
 * each other. Variant 0 reads the stored entries, writes them as JSON, gzips that text and returns
 * it Base64 encoded. Any other variant records the current time against a user-agent string, which
 * is extended with the registry's entries when that set is not empty, and returns null.
 */
package alarm.scheduling;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import alarm.scheduling.a_2;
import alarm.scheduling.h_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements Callable {
   public final int variant;
   public final HeartbeatController controller;

   public HeartbeatTask(HeartbeatController controller, int variant) {
      this.variant = variant;
      this.controller = controller;
   }

   @Override
   public final Object call() throws IOException, JSONException {
      HeartbeatController controller = this.controller;
      switch (this.variant) {
         case 0:
            synchronized (controller) {
               h_2 storage = (h_2)controller.store.get();
               // The entries are read before storage.b() is called, and only that list is
               // serialized.
               ArrayList entries = storage.c();
               storage.b();
               JSONArray heartbeats = new JSONArray();

               for (int i = 0; i < entries.size(); ++i) {
                  a_2 entry = (a_2)entries.get(i);
                  JSONObject item = new JSONObject();
                  item.put("agent", entry.a);
                  item.put("dates", new JSONArray(entry.b));
                  heartbeats.put(item);
               }

               JSONObject payload = new JSONObject();
               payload.put("heartbeats", heartbeats);
               // The payload has the shape
               // {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}.
               payload.put("version", "2");
               ByteArrayOutputStream output = new ByteArrayOutputStream();

               // 11 = NO_PADDING | NO_WRAP | URL_SAFE
               try (Base64OutputStream base64 = new Base64OutputStream(output, 11)) {
                  // The nested try closes gzip first, writing its trailer into the Base64 stream.
                  // The outer try then closes Base64, flushing its last characters before output
                  // is read.
                  try (OutputStream gzip = new GZIPOutputStream(base64)) {
                     gzip.write(payload.toString().getBytes("UTF-8"));
                  }
               }

               // The bytes are Base64 characters, so decoding them as UTF-8 gives the same text.
               return output.toString("UTF-8");
            }
         default:
            synchronized (controller) {
               h_2 storage = (h_2)controller.store.get();
               long now = System.currentTimeMillis();
               ub.b_2 userAgent = (ub.b_2)controller.userAgentStore.get();
               ub.c_2 registry = userAgent.b;
               Set components;
               // unmodifiableSet gives a read-only view of the live set, not a copy; the lock is
               // held only while the view is created.
               synchronized ((Set)registry.a) {
                  components = Collections.unmodifiableSet((Set)registry.a);
               }

               boolean empty = components.isEmpty();
               String agent = userAgent.a;
               // When the set is non-empty, the agent becomes the base agent, a space, then
               // ub.b_2.a of the set.
               if (!empty) {
                  StringBuilder builder = new StringBuilder().append(agent).append(' ');
                  Set current;
                  synchronized ((Set)registry.a) {
                     current = Collections.unmodifiableSet((Set)registry.a);
                  }

                  agent = builder.append(ub.b_2.a(current)).toString();
               }

               // Stores the agent string with the current time in milliseconds.
               storage.g(agent, now);
            }

            return null;
      }
   }
}
