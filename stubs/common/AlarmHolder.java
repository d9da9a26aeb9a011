package common;

/** Stands in for the kotlin-stdlib facade base class that R8 put app.iter's copies under (a shrunk name). */
public abstract class AlarmHolder {
}
