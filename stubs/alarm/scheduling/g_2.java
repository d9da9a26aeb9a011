package alarm.scheduling;

/** Stands in for Firebase's HeartBeatInfo interface under its shrunk name (firebase-common is not served). */
public interface g_2 {
}
