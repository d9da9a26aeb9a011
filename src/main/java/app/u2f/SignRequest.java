/*
 * Pairs a RegisteredKey with an optional challenge and app id for a signing request. The
 * constructor rejects a null key, but challenge and appId may be null, and equals and hashCode
 * treat null as a value of its own. toString produces a JSON object rather than debug text. It
 * includes the key handle in URL-safe Base64, the version unless it is UNKNOWN, and the
 * transports, challenge and appId only when they are present. writeToParcel writes the key as a
 * nested parcelable followed by the two strings.
 */
package app.u2f;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.compat.Utility;
import app.parcel.BaseParcelable;

public final class SignRequest extends BaseParcelable {

    public final RegisteredKey registeredKey;

    public final String challenge;

    public final String appId;

    public SignRequest(RegisteredKey registeredKey, String challenge, String appId) {
        if (registeredKey == null) {
            // A null key throws here and not later, because equals, hashCode and toString all
            // dereference it without a check.
            throw new NullPointerException("null reference");
        } else {
            this.registeredKey = registeredKey;
            this.challenge = challenge;
            this.appId = appId;
        }
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SignRequest)) {
            return false;
        } else {
            SignRequest other = (SignRequest)o;
            // Two null challenges count as equal; a null and a non-null challenge do not.
            if (this.challenge == null) {
                if (other.challenge != null) {
                    return false;
                }
            } else if (!this.challenge.equals(other.challenge)) {
                return false;
            }

            if (!this.registeredKey.equals(other.registeredKey)) {
                return false;
            } else {
                if (this.appId == null) {
                    if (other.appId != null) {
                        return false;
                    }
                } else if (!this.appId.equals(other.appId)) {
                    return false;
                }

                return true;
            }
        }
    }

    public final int hashCode() {
        // Computes ((challengeHash + 31) * 31 + keyHash) * 31 + appIdHash, where a null string
        // counts as 0.
        int result = (this.challenge == null ? 0 : this.challenge.hashCode()) + 31;
        result = (result * 31 + this.registeredKey.hashCode()) * 31;
        if (this.appId != null) {
            result += this.appId.hashCode();
        }

        return result;
    }

    public final String toString() {
        RegisteredKey key = this.registeredKey;

        JSONObject json;
        try {
            json = new JSONObject();
            // Flags 11 are Base64.URL_SAFE | NO_WRAP | NO_PADDING, which gives one line with no
            // '=' padding.
            json.put("keyHandle", Base64.encodeToString(key.keyHandle, 11));
            ProtocolVersion version = key.version;
            if (version != ProtocolVersion.UNKNOWN) {
                json.put("version", key.version.value);
            }

            List transports = key.transports;
            if (transports != null) {
                // Transports are stored as the list's toString text, not as a JSON array.
                json.put("transports", key.transports.toString());
            }

            if (challenge != null) {
                json.put("challenge", challenge);
            }

            if (appId != null) {
                json.put("appId", appId);
            }

            return json.toString();
        } catch (JSONException e) {
            // JSONException is wrapped so that toString keeps its unchecked signature.
            throw new RuntimeException(e);
        }
    }

    public final void writeToParcel(Parcel out, int flags) {
        int header = Utility.beginParcelHeader(20293, out);
        // The flags are passed on so the nested key is written with the same parcel flags.
        Utility.writeParcelable(out, 2, this.registeredKey, flags, false);
        Utility.writeString(out, 3, challenge, false);
        Utility.writeString(out, 4, this.appId, false);
        Utility.finishParcelHeader(header, out);
    }

    public static final Parcelable.Creator<SignRequest> CREATOR = new ParcelCreator(6);
}
