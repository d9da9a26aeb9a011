/*
 * Handles two buttons of the music preference screen by mode. Mode 0 searches for the typed query,
 * and any other value opens the system document picker for audio files. The search path checks the
 * query, clears earlier results and starts a MusicSearchTask with the match mode read from the
 * screen's radio group. The picker path logs a missing handler app and shows an error toast.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import app.alarm.ui2.ToastUtils;
import app.logging.Logger2;

public final class MusicSearchClickListener implements View.OnClickListener {

    public final int mode;
    public final SearchButtonListener owner;

    public MusicSearchClickListener(final SearchButtonListener owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        switch(mode) {
            case 0:
                final SearchButtonListener listener = owner;
                final String query = listener.editText.getText().toString().trim();

                // An empty or all-space query starts no search. Instead the field shakes, shows an
                // error, and the old results are removed.
                if(query.isEmpty()) {
                    // The field moves up to 10 pixels sideways. CycleInterpolator(7) repeats that
                    // back-and-forth seven times within 750 ms.
                    final Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
                    translateAnimation.setDuration(750);
                    translateAnimation.setInterpolator(new CycleInterpolator(7));

                    final EditText editText = listener.editText;
                    editText.startAnimation(translateAnimation);
                    final MusicPreferenceActivity activity = listener.activity;
                    editText.setError(activity.getString(R.string.settings_common_storage_search_empty_title));
                    activity.resultsLayout.removeAllViews();
                }

                else {
                    //Hide soft keyboard automatically
                    final MusicPreferenceActivity activity = listener.activity;
                    // The keyboard is hidden through the focused view's window token, so nothing
                    // is hidden when no view has focus.
                    final View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }

                    // Clearing the error and the empty-results view resets the screen before the
                    // task adds new results.
                    listener.editText.setError(null);
                    activity.emptyResultsView.setVisibility(View.GONE);
                    activity.resultsLayout.removeAllViews();

                    //Search for names containing the query when the contains option is checked
                    final RadioGroup radioGroup = (RadioGroup) activity.findViewById(R.id.radioGroupMusicPreference);
                    // Any other checked button, or none, gives false.
                    final boolean enableContains = radioGroup.getCheckedRadioButtonId() == R.id.radioButtonContains;

                    final MusicSearchTask task = new MusicSearchTask(activity, query, enableContains);
                    task.execute();
                }

                break;
            default:
                // The persistable grant flag lets the permission for the picked document be kept
                // beyond this session. CATEGORY_OPENABLE limits the choices to documents that can
                // be opened as streams.
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("audio/*");

                try {
                    // 3281 is the request code that comes back to the activity's result callback
                    // with the picked file.
                    owner.activity.startActivityForResult(intent, 3281);
                } catch (final ActivityNotFoundException e) {
                    // No app on the device handles ACTION_OPEN_DOCUMENT, so the failure is logged
                    // and shown as a toast instead of crashing.
                    Logger2.logError("MusicPreferenceActivity", "browseFiles() - unable to search files, no app found on device: " + e.getMessage());
                    ToastUtils.showErrorToast(owner.activity, owner.activity.getString(R.string.generic_error_message), true);
                }

                break;
        }
    }
}
