package alarm.scheduling;

/** Stands in for Firebase's HeartBeatController interface under its shrunk name (firebase-common is not served). */
public interface f_2 {
}
