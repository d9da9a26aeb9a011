package app.alarm.ui;

/** Stands in for appcompat 1.6's AppCompatDelegateImpl under its shrunk name: the back press that its back callback hands on to. */
public interface MusicPlayer {
    boolean onBackPressed();
}
