package holders;

import android.app.Activity;

/**
 * Stands in for a library class that DispatchingClickListener case 3 closes: a holder of an
 * activity whose close button sets a close reason (2) and finishes it. It looks like the ad overlay
 * of Google Mobile Ads (not served). Nothing in the app creates one, so only the two fields that
 * case reads are here.
 */
public class FinishHolder {
    public Activity activity;
    public int finishState;
}
