package n9;

/** Stands in for an unidentified library type under its shrunk name (only AppUtils.animateTo names it). */
public interface t_2 {
}
