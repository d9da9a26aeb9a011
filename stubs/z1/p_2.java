package z1;

/** Stands in for an unidentified media3 interface under its shrunk name (AlarmScheduler implements it). */
public interface p_2 {
    i2.p_2 s();

    i2.p_2 p(l_2 first, i_2 second);
}
