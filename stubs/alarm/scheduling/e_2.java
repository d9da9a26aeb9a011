package alarm.scheduling;

/** Stands in for Firebase's HeartBeatConsumer under its shrunk name (firebase-common is not served). */
public interface e_2 {
}
