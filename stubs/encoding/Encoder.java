package encoding;

import java.io.IOException;

/** Stands in for firebase-encoders' Encoder (merged into app.signals.UpcomingAlarmNotification's proto encoding). */
public interface Encoder<TValue, TContext> {
    void encode(TValue value, TContext context) throws IOException;
}
