/*
 * Keeps a math-difficulty level taken from a SeekBar and shows a sample problem for that level
 * next to the bar. bindViews fills the label from the current progress and registers this helper
 * as the bar's listener, so the callbacks below only run after it. When a drag ends,
 * onStopTrackingTouch stores the new level, sends it in a local broadcast under extraKey, redraws
 * the sample through getMathText and fades the label's colour. Levels 0 to 3 map to fixed samples,
 * and any other level gives an empty string.
 */
package app.alarm.ui2;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midara.alarmclock.R;

import java.util.Locale;

import app.compat.Utility;
import app.logging.Logger2;

public final class MathDifficultyHelper implements SeekBar.OnSeekBarChangeListener {
    public final Context context;
    public final String extraKey;
    
    public SeekBar seekBar;
    public TextView textView;
    public int progress;

    public MathDifficultyHelper(Context context, String extraKey) {
        this.context = context;
        this.extraKey = extraKey;
    }

    public final void bindViews(View view, int textViewId, int seekBarId, int maxLabelId, String maxLabelText) {
        textView = (TextView) view.findViewById(textViewId);
        textView.setText(getMathText());

        seekBar = (SeekBar) view.findViewById(seekBarId);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);

        TextView maxLabel = (TextView) view.findViewById(maxLabelId);
        maxLabel.setText(maxLabelText);
    }

    public final String getMathText() {
        String example = "";
        // The "ex. " prefix is added only when the user's supported locale has English as its
        // language.
        String prefix = Utility.getSupportedLocaleForUser(context).getLanguage().equals(Locale.ENGLISH.getLanguage()) ? "ex. " : "";
        switch (progress) {
        case 0:
            example = prefix + "3 + 8 = ?)";
            break;

        case 1:
            example = prefix + "44 - 16 = ?)";
            break;

        case 2:
            example = prefix + "7 x 8 - 23 = ?)";
            break;

        case 3:
            example = prefix + "72 ÷ 12 x 11 + 70 = ?)";
            break;

        // An out-of-range level logs an error and returns the empty string, with no parentheses
        // added.
        default:
            Logger2.logError("CustomMathDifficultyHelper", "getMathText() - unable to determine Math example for progress: " + progress + "/" + seekBar.getMax());
            return example;
        }
        
        // Each sample already ends with ")", so level 1 gives "(ex. 44 - 16 = ?)" in English and
        // "(44 - 16 = ?)" otherwise.
        example = "(" + example;

        return example;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final thumb position is read, so values passed through while dragging are
        // neither stored nor broadcast.
        progress = seekBar.getProgress();
        String progressString = progress + "";

        Intent intent = new Intent("CustomMathDifficultyPreferenceBroadcastAction");
        intent.putExtra(extraKey, progressString);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        textView.setText(getMathText());

        // Animates the label from the theme's activated control colour back to the secondary text
        // colour over 1.5 s. ArgbEvaluator blends each colour channel, which plain int
        // interpolation of "textColor" would not do.
        ObjectAnimator textColor = ObjectAnimator.ofInt(textView, 
            "textColor",
            Logger2.getThemeColor(context, R.attr.colorControlActivated),
            Logger2.getThemeColor(context, android.R.attr.textColorSecondary)
        );
        textColor.setEvaluator(new ArgbEvaluator());
        textColor.setDuration(1500);
        textColor.start();
    }
}
