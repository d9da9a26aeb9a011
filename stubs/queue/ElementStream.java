package queue;

import java.io.InputStream;

/** Stands in for Firebase Crashlytics' QueueFile.ElementInputStream: the stream of one element. */
public abstract class ElementStream extends InputStream {
}
