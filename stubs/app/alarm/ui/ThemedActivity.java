package app.alarm.ui;

/**
 * Stands in for androidx.appcompat.app.AppCompatActivity under its shrunk name: the base of the app's themed
 * screens. It extends f1.w_2 (FragmentActivity's shrunk name, itself an AppCompatActivity) so that a screen
 * can be cast from a fragment's host activity.
 */
public class ThemedActivity extends f1.w_2 {
}
