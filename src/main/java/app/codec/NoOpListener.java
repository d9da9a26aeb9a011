package app.codec;

import com.google.android.ump.ConsentInformation;

/** Success listener of a consent info update that does nothing. */
public final class NoOpListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    @Override
    public void onConsentInfoUpdateSuccess() {
    }
}
