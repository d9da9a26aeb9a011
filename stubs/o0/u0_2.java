package o0;

/** Stands in for an unidentified library interface under its shrunk name (AppUtils implements it). */
public interface u0_2 {
    void e();

    void c();
}
