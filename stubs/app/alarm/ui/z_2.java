package app.alarm.ui;

/** Stands in for an unidentified library type under its shrunk name (only AppUtils.createCallback names it). */
public interface z_2 {
}
