/*
 * Drives one timer row from a CountDownTimer. Without blink, each tick writes the remaining time
 * and the progress from adapter.timerStore into the holder's views. With blink, ticks alternate
 * between blanking the text and showing the fixed blinkText. onFinish writes a zero time and the
 * final progress.
 */
package alarm.list;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v4.media.b_2;

import app.alarm.TimerManager;

import app.common.AlarmHolder;

/**
 * Count-down timer that updates a timer row, blinking the time text when requested.
 */
public final class TimerCountDown extends CountDownTimer {
    public final String blinkText;

    public final boolean blink;

    public final TimerListAdapter adapter;

    /**
     * Counts ticks in blink mode only. Even counts blank the text and odd counts restore it, so
     * ticks 0, 1, 2 show blank, text, blank.
     */
    public int tickCount = 0;

    public final b_2 holder;

    public TimerCountDown(TimerListAdapter adapter, long millisInFuture, long countDownInterval,
            boolean blink, b_2 alarmRowHolder, String formattedTime) {
        super(millisInFuture, countDownInterval);

        this.adapter = adapter;
        this.blink = blink;
        this.holder = alarmRowHolder;
        this.blinkText = formattedTime;
    }

    /**
     * The final update always shows formatTime(0), whatever the last tick wrote.
     */
    @Override
    public void onFinish() {
        // Final reset.
        ((TextView) holder.c).setText(AlarmHolder.formatTime(0));
        ((ProgressBar) holder.g).setProgress(
                adapter.timerStore.getTimerProgress((String) holder.a));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Update if the same.
        if (!blink) {
            ((TextView) holder.c).setText(AlarmHolder.formatTime(millisUntilFinished));
            ((ProgressBar) holder.g).setProgress(
                    adapter.timerStore.getTimerProgress((String) holder.a));
        } else {
            // Update if blinking.
            if ((tickCount++ % 2) == 0) {
                // TimerManager.ready is read under TimerManager.lock. When it is true, an even
                // tick shows blinkText instead of blanking, so the text stays steady.
                boolean blinkSuppressed;
                synchronized (TimerManager.lock) {
                    blinkSuppressed = TimerManager.ready;
                }
                if (!blinkSuppressed) {
                    ((TextView) holder.c).setText("");
                } else {
                    ((TextView) holder.c).setText(blinkText);
                }
            } else {
                ((TextView) holder.c).setText(blinkText);
            }
        }
    }
}
