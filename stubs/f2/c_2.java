package f2;

/** Stands in for an unidentified library interface under its shrunk name (AlarmScheduler implements it). */
public interface c_2 {
    long k(long time);

    void i(ub.c_2 registrar);
}
