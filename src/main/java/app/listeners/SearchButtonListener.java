/*
 * Resets the music preference screen to an empty search form, for radio in mode 0 and for music in
 * any other mode. Both branches cancel pending completion and progress callbacks, stop and drop
 * the music player, hide and empty the results area and restore the default selection and state.
 * They also clear the search field and rebind the screen's search buttons to new listeners that
 * wrap this one. Mode 0 runs only when the loading view is hidden, and it also cancels an
 * unfinished search task.
 */
package app.listeners;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import app.alarm.ui.DispatchingClickListener;
import app.alarm.ui2.MusicPlayer;

public final class SearchButtonListener implements View.OnClickListener {
    public final int mode;
    public final MusicPreferenceActivity activity;
    public final EditText editText;

    public SearchButtonListener(MusicPreferenceActivity activity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                View loadingView = activity.loadingView;
                int visibility = loadingView.getVisibility();
                // While the loading view is visible the click does nothing, so the screen is not
                // reset in the middle of a load.
                if (visibility != View.VISIBLE) {
                    AsyncTask asyncTask = activity.searchTask;
                    if (asyncTask != null) {
                        AsyncTask.Status status = asyncTask.getStatus();
                        // A null task means no search was started, and a finished task is left
                        // alone; cancel(true) allows the running thread to be interrupted.
                        if (status != AsyncTask.Status.FINISHED) {
                            asyncTask = activity.searchTask;
                            asyncTask.cancel(true);
                        }
                    }

                    Handler completionHandler = activity.completionHandler;
                    if (completionHandler != null) {
                        Runnable completionHandlerTask = activity.completionRunnable;
                        if (completionHandlerTask != null) {
                            // Each handler and its runnable may be null, hence the paired checks.
                            // Removing the runnables stops them from running against the cleared
                            // views and the dropped player.
                            completionHandler.removeCallbacks(completionHandlerTask);
                        }
                    }
                    Handler progressHandler = activity.progressHandler;
                    if (progressHandler != null) {
                        Runnable progressUpdater = activity.progressUpdater;
                        if (progressUpdater != null) {
                            progressHandler.removeCallbacks(progressUpdater);
                        }
                    }

                    MusicPlayer player = activity.musicPlayer;
                    if (player != null) {
                        player.stopPlayback();
                        // Setting the field to null marks that no player is active;
                        // ProgressUpdater, for one, skips its indeterminate update when
                        // musicPlayer is null.
                        activity.musicPlayer = null;
                    }
                    activity.resultsHeader.setVisibility(View.GONE);
                    activity.searchLayout.setVisibility(View.VISIBLE);
                    activity.resultsLayout.setVisibility(View.GONE);
                    activity.resultsContainer.removeAllViews();

                    View radioSearchView = activity.radioSearchLayout;
                    radioSearchView.setVisibility(View.VISIBLE);

                    // The current selection and state go back to their defaults so the new search
                    // does not carry over the last choice.
                    activity.currentSelection = activity.defaultSelection;
                    activity.currentState = activity.defaultState;

                    // Clearing the error as well as the text removes any error indicator left on
                    // the field by the last attempt.
                    editText.setError(null);
                    editText.setText("");
                    editText.requestFocus();

                    Button rearrange = activity.findViewById(R.id.buttonSearchRadioPreference);
                    // The radio search button gets a DispatchingClickListener that wraps this
                    // listener, with code 10.
                    View.OnClickListener r = new DispatchingClickListener(this, 10);
                    rearrange.setOnClickListener(r);
                }
                return;
            default:
                // Cancel any pending callbacks
                Handler completionHandler2 = activity.completionHandler;
                if (completionHandler2 != null) {
                    Runnable completionHandlerTask2 = activity.completionRunnable;
                    if (completionHandlerTask2 != null) {
                        completionHandler2.removeCallbacks(completionHandlerTask2);
                    }
                }
                Handler progressHandler2 = activity.progressHandler;
                if (progressHandler2 != null) {
                    Runnable progressUpdater2 = activity.progressUpdater;
                    if (progressUpdater2 != null) {
                        progressHandler2.removeCallbacks(progressUpdater2);
                    }
                }

                MusicPlayer player2 = activity.musicPlayer;
                if (player2 != null) {
                    player2.stopPlayback();
                    activity.musicPlayer = null;
                }

                View resultsHeader = activity.resultsHeader;
                resultsHeader.setVisibility(View.GONE);

                View searchLayout = activity.searchLayout;
                searchLayout.setVisibility(View.VISIBLE);

                View resultsLayout = activity.resultsLayout;
                resultsLayout.setVisibility(View.GONE);
                activity.resultsContainer.removeAllViews();

                View musicSearchView = activity.musicSearchLayout;
                musicSearchView.setVisibility(View.VISIBLE);

                activity.currentSelection = activity.defaultSelection;
                activity.currentState = activity.defaultState;

                editText.setError(null);
                editText.setText("");
                editText.requestFocus();

                Button searchMusic = activity.findViewById(R.id.buttonSearchMusicPreference);
                // Two MusicSearchClickListener instances, in modes 0 and 1, take over the search
                // and browse-folders buttons; both hold this listener.
                View.OnClickListener s = new MusicSearchClickListener(this, 0);
                searchMusic.setOnClickListener(s);

                Button browseMusic = activity.findViewById(R.id.buttonBrowseFoldersMusicPreference);
                View.OnClickListener b = new MusicSearchClickListener(this, 1);
                browseMusic.setOnClickListener(b);
        }
    }
}
