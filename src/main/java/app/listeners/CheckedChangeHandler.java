/*
 * Handles toggle changes for two screens, chosen by caseIndex. Case 0 keeps at most one backup
 * checkbox selected in the backup screen's selectedBackups map, keyed by the record's subtitle.
 * Any other index drives an alarm-list switch: checking enables the alarm if scheduling is
 * allowed, unchecking disables it if it has not expired, and otherwise the switch is flipped back.
 * Whenever the switch is reverted, its listener is detached first and a fresh handler with index 1
 * is reattached afterwards.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import alarm.list.AlarmListAdapter;
import app.alarm.ui2.SettingsRecord;
import app.compat.Utility;
import app.logging.Logger2;

import com.midara.alarmclock.views.BackupRestoreActivity;

import java.util.Set;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;
    public final Object owner;
    public final Object payload;
    public final CompoundButton toggle;

    public CheckedChangeHandler(Object _owner, Object _payload, CompoundButton _toggle, int _caseIndex) {
        caseIndex = _caseIndex;
        owner = _owner;
        payload = _payload;
        toggle = _toggle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (caseIndex) {
            case 0:
                // On check, every box in the map is unchecked and the map is emptied. Only this
                // box is then stored, so the map ends with exactly one entry. On uncheck, only
                // this record's entry is removed.
                if (checked) {
                    // only one backup can be selected at a time
                    for (String key : (Set<String>) ((BackupRestoreActivity) owner).selectedBackups.keySet()) {
                        ((CheckBox) ((BackupRestoreActivity) owner).selectedBackups.get(key)).setChecked(false);
                    }
                    ((BackupRestoreActivity) owner).selectedBackups.clear();
                    ((BackupRestoreActivity) owner).selectedBackups.put(((SettingsRecord) payload).subtitle, ((CheckBox) toggle));
                }
                else {
                    ((BackupRestoreActivity) owner).selectedBackups.remove(((SettingsRecord) payload).subtitle);
                }
                break;
            default:
                // For the alarm cases, payload is the alarm key string. An unchecked switch on an
                // alarm that is no longer valid is forced back to checked, and the alarm is
                // reactivated with a warning instead of being disabled.
                if (checked) {
                    // When scheduling is refused, the switch is set back to off with its listener
                    // detached. This keeps setChecked from re-entering this method.
                    if (Utility.canScheduleAlarmOrShowFixDialog(((AlarmListAdapter) owner).activity, "alarm_adapter")) {
                        ((AlarmListAdapter) owner).alarmRepository.enableAlarm((String) payload, true, true, true);
                    }
                    else {
                        ((SwitchCompat) toggle).setOnCheckedChangeListener(null);
                        ((SwitchCompat) toggle).setChecked(false);
                        ((SwitchCompat) toggle).setOnCheckedChangeListener(new CheckedChangeHandler(((AlarmListAdapter) owner), (String) payload, ((SwitchCompat) toggle), 1));
                        // Only when exact-alarm permission is needed and the host is a
                        // ThemedBaseActivity is the alarm key remembered as pending, so that the
                        // activity can act on it later.
                        if (Logger2.needsExactAlarmPermission() && ((AlarmListAdapter) owner).activity instanceof ThemedBaseActivity) {
                            ((ThemedBaseActivity) ((AlarmListAdapter) owner).activity).pendingAlarmKey = (String) payload;
                        }
                    }
                }
                else if (((AlarmListAdapter) owner).alarmRepository.isAlarmNotExpired((String) payload)) {
                    ((AlarmListAdapter) owner).alarmRepository.disableAlarm((String) payload, true, true);
                }
                else {
                    ((SwitchCompat) toggle).setOnCheckedChangeListener(null);
                    ((SwitchCompat) toggle).setChecked(true);
                    ((SwitchCompat) toggle).setOnCheckedChangeListener(new CheckedChangeHandler(((AlarmListAdapter) owner), (String) payload, ((SwitchCompat) toggle), 1));
                    ((AlarmListAdapter) owner).alarmRepository.reactivateFailedAlarm((String) payload);
                    ((AlarmListAdapter) owner).alarmRepository.showReactivatedWarning();
                }
                break;
        }
    }
}
