/*
 * Forwards telephony call-state changes to AlarmService.handleCallState, dropping repeats of the
 * last seen state; lastCallState starts at 0, the idle state, so an initial idle report is not
 * forwarded.
 */
package alarm.listeners;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyCallback.CallStateListener;

import com.midara.alarmclock.services.AlarmService;

public final class CallStateCallback extends TelephonyCallback implements CallStateListener {
    public final AlarmService service;
    public int lastCallState;

    public CallStateCallback(AlarmService alarmService) {
        this.lastCallState = 0;
        this.service = alarmService;
    }

    public final void onCallStateChanged(int i) {
        if (i != this.lastCallState) {
            this.lastCallState = i;
            AlarmService.handleCallState(service, i);
        }
    }
}
