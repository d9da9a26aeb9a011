package com.midara.alarmclock.views;

import android.os.Bundle;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midara.alarmclock.R;

import app.alarm.ui.MultiClickListener;
import app.listeners.HelpClickListener;
import app.listeners.ThemedBaseActivity;

/**
 * The help screen: questions that open their answers. The intent action picks the topic that
 * opens at once ("actionDismissSnoozeMethods", "actionMaydayMode", "actionBatteryOptimizers",
 * "actionBatteryOptimizersInitial").
 */
public class HelpActivity extends ThemedBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_help, R.id.toolbarHelp, true);
        int[][] topics = {
                {R.id.linearLayoutHelpQuestionDismissSnoozeMethods, R.id.linearLayoutHelpAnswerDismissSnoozeMethods, R.id.imageViewHelpExpandDismissSnoozeMethods},
                {R.id.linearLayoutHelpQuestionMaydayMode, R.id.linearLayoutHelpAnswerMaydayMode, R.id.imageViewHelpExpandMaydayMode},
                {R.id.linearLayoutHelpQuestionBatteryOptimizers, R.id.linearLayoutHelpAnswerBatteryOptimizers, R.id.imageViewHelpExpandBatteryOptimizers},
                {R.id.linearLayoutHelpQuestionMuteDuringCall, R.id.linearLayoutHelpAnswerMuteDuringCall, R.id.imageViewHelpExpandMuteDuringCall}};
        String[] names = {"dismiss_snooze_methods", "mayday_mode", "battery_optimizers", "mute_during_call"};
        for (int i = 0; i < topics.length; i++) {
            findViewById(topics[i][0]).setOnClickListener(new MultiClickListener(this, (LinearLayout) findViewById(topics[i][1]), (ImageView) findViewById(topics[i][2]), names[i]));
        }
        findViewById(R.id.buttonHelpAdvancedSettings).setOnClickListener(new HelpClickListener(this, 0));
        findViewById(R.id.buttonHelpBatteryCheck).setOnClickListener(new HelpClickListener(this, 1));
        findViewById(R.id.buttonHelpBatterySettings).setOnClickListener(new HelpClickListener(this, 3));
        refreshViews(false);
    }

    /** Opens the topic of the intent's action and shows whether battery optimizations still apply. */
    public final void refreshViews(boolean animate) {
        String action = getIntent().getAction() == null ? "" : getIntent().getAction();
        int topic = action.equals("actionDismissSnoozeMethods") ? R.id.linearLayoutHelpQuestionDismissSnoozeMethods
                : action.equals("actionMaydayMode") ? R.id.linearLayoutHelpQuestionMaydayMode
                : action.startsWith("actionBatteryOptimizers") ? R.id.linearLayoutHelpQuestionBatteryOptimizers : 0;
        if (!animate && topic != 0) {
            findViewById(topic).performClick();
        }
        boolean ignored = ((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
        ((TextView) findViewById(R.id.textViewHelpBatteryStatus)).setText(ignored ? R.string.help_missed_alarms_battery_ok : R.string.help_missed_alarms_battery_not_ok);
    }
}
