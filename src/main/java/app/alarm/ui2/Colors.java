/*
 * Parses three fixed colors once at class load into packed ARGB ints for reuse.
 */
package app.alarm.ui2;

import android.graphics.Color;

public abstract class Colors {
    public static final int AMBER = Color.parseColor("#FFBB00");
    public static final int TEAL = Color.parseColor("#2A5F62");
    public static final int TRANSLUCENT_WHITE = Color.parseColor("#F2FFFFFF");
}
