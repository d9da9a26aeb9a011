/*
 * Forwards phone call state changes to AlarmService, filtering out repeated reports of the same
 * state.
 */
package alarm.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.midara.alarmclock.services.AlarmService;

public final class CallStateListener extends PhoneStateListener {
    public final AlarmService alarmService;
    /**
     * Starts at idle, so an initial idle report is not forwarded and the first state passed on is
     * a non-idle one.
     */
    public int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    public CallStateListener(AlarmService service) {
        super();
        this.alarmService = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // only forward actual state changes to the service
        if (state != lastCallState) {
            lastCallState = state;
            AlarmService.handleCallState(alarmService, state);
        }
    }
}
