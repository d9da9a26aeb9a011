package app.alarm.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midara.alarmclock.AlarmApplication;
import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.toast.SafeToast;
import app.toast.ToastListener;

import app.logging.Logger2;

/**
 * Baseline class for functions related to showing toasts to the user.
 */
public abstract class ToastUtils {

    public static final int errorColor = Color.parseColor("#CC0000");
    /**
     * Set to make the next toast skip the background check. Only the Android 11 and later branch
     * reads and clears it, so on older versions it stays set.
     */
    public static boolean suppressNextToast = false;
    /**
     * Holds the one styled toast that may still be on screen. A new styled toast cancels it first.
     * Plain toasts are never tracked here.
     */
    public static Toast lastToast = null;

    /**
     * Shows a normal toast. The error and warning variants below differ only in the styling flags
     * they pass on.
     */
    public static void showToast(Context activityContext, String text,
                                 boolean longDuration) {

        // from Android 11 on, a plain toast is shown while the app is in the background;
        // a pending suppressNextToast is consumed and the styled toast is shown instead
        if (Logger2.isSdkAtLeast(30)) {
            if (!suppressNextToast) {
                // Defaults to background, so the plain toast is used if the application instance
                // cannot be read.
                boolean inBackground = true;
                try {
                    inBackground = AlarmApplication.instance.inBackground;
                } catch (Exception error) {
                }
                if (inBackground) {
                    showPlainToast(activityContext, text, longDuration);
                    return;
                }
            } else {
                suppressNextToast = false;
            }
        }
        // Reached on older versions, in the foreground, or when a suppression was pending.
        showStyledToast(activityContext, text, longDuration, false, false);
    }

    public static void showErrorToast(Context context, String text, boolean longDuration) {
        // from Android 11 on, a plain toast is shown while the app is in the background;
        // a pending suppressNextToast is consumed and the styled toast is shown instead
        if (Logger2.isSdkAtLeast(30)) {
            if (!suppressNextToast) {
                boolean inBackground = true;
                try {
                    inBackground = AlarmApplication.instance.inBackground;
                } catch (Exception error) {
                }
                if (inBackground) {
                    showPlainToast(context, text, longDuration);
                    return;
                }
            } else {
                suppressNextToast = false;
            }
        }
        showStyledToast(context, text, longDuration, true, false);
    }

    public static void showWarningToast(Context context, String text, boolean longDuration) {
        // from Android 11 on, a plain toast is shown while the app is in the background;
        // a pending suppressNextToast is consumed and the styled toast is shown instead
        if (Logger2.isSdkAtLeast(30)) {
            if (!suppressNextToast) {
                boolean inBackground = true;
                try {
                    inBackground = AlarmApplication.instance.inBackground;
                } catch (Exception error) {
                }
                if (inBackground) {
                    showPlainToast(context, text, longDuration);
                    return;
                }
            } else {
                suppressNextToast = false;
            }
        }
        showStyledToast(context, text, longDuration, false, true);
    }

    // Will show a styled toast for a variety of conditions
    public static void showStyledToast(Context context, String text,
                                       boolean longDuration, boolean isErrorToast,
                                       boolean isWarningToast) {

        // Do not attempt to show toast if there is nothing to show
        if (text == null || context == null) {
            return;
        }

        // do not attempt if the activity is finishing or destroyed
        if (context instanceof Activity &&
                (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }

        // cancel any toast still showing before making the new one
        try {
            // Only one styled toast is kept at a time. A failure while cancelling is ignored so
            // the new toast is still shown.
            if (lastToast != null) {
                lastToast.cancel();
                lastToast = null;
            }
        } catch (Exception ignored) {
        }

        // Android 7.1 (SDK 25) toasts get a wrapped context on their view
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // On this version the toast's view gets a ToastListener context and the toast is
            // wrapped in SafeToast, so lastToast holds the wrapper.
            Toast toast = Toast.makeText(context, text,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            View toastView = toast.getView();
            SafeToast.setViewContext(new ToastListener(context), toastView);
            lastToast = new SafeToast(context, toast);
        } else {
            lastToast = Toast.makeText(context, text,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, the default makeText layout is shown with no prefix, color or font.
        if (inflater != null) {
            View layout = inflater.inflate(R.layout.custom_toast, null);

            TextView textView = layout.findViewById(android.R.id.message);
            if (isErrorToast) {
                // Error toasts get a fixed symbol in front of the text; warnings do not.
                textView.setText(("\uD83D\uDED1 " + text));

            } else {
                textView.setText(text);
            }

            Typeface font = SettingsManager.getTypefaceForFont(context,
                    SettingsManager.getStringPref(context, "pref_general_AppFont"),
                    false);

            // error and warning toasts use the error color in bold on a light frame
            if (isErrorToast || isWarningToast) {
                textView.setTextColor(errorColor);
                textView.setTypeface(font, Typeface.BOLD);
                // remove shadows
                textView.setShadowLayer(0, 0, 0, Color.BLACK);
                LinearLayout linearLayout = layout.
                        findViewById(R.id.linearLayoutCustomToast);
                linearLayout.setBackgroundResource(R.drawable.toast_frame_light);
            } else {
                // use the text color matching the chosen theme, black if it is unknown
                int textColor = Color.BLACK;
                // The theme preference must hold a whole number as text. Values 0 to 2 pick a
                // theme color and any other number keeps black.
                int themeColor = Integer.valueOf(SettingsManager.getStringPref(context, "pref_general_ThemeColor"));
                if (themeColor == 0) {
                    textColor = context.getResources().getColor(R.color.colorPrimaryDark);
                } else if (themeColor == 1) {
                    textColor = context.getResources().getColor(R.color.colorDarkGrayPrimaryDark);
                } else if (themeColor == 2) {
                    textColor = context.getResources().getColor(R.color.colorMidnightPrimaryDark);
                } else {
                    Logger2.logWarning("SettingsManager",
                            "getToastTextColor() - unable to get toast color, using default");
                }
                textView.setTextColor(textColor);
                textView.setTypeface(font, Typeface.NORMAL);
            }

            lastToast.setView(layout);
        }

        lastToast.show();
    }

    /**
     * Used for background toasts. It does not cancel the previous toast and is not tracked in
     * lastToast.
     */
    public static void showPlainToast(Context context, String text, boolean longDuration) {

        // Do not attempt to show toast if there is nothing to show
        if (text == null || context == null) {
            return;
        }

        // do not attempt if the activity is finishing or destroyed
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        Toast.makeText(context, text, longDuration ?
                Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
