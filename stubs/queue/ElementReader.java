package queue;

import java.io.IOException;

/** Stands in for Firebase Crashlytics' QueueFile.ElementReader: reads one element of the log file. */
public interface ElementReader {
    void writeTo(ElementStream stream, int length) throws IOException;
}
