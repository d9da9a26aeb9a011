/*
 * Holds the result of a sign operation: a signature counter, the protocol version, the signature
 * bytes and client data. The version string is parsed in the constructor, and a parse failure is
 * rethrown as IllegalArgumentException. The constructor takes its arguments in a different order
 * from the parcel fields, which are 1 counter, 2 version, 3 signature and 4 client data. equals
 * and hashCode leave out signCounter.
 */
package app.u2f;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.compat.Utility;
import app.parcel.BaseParcelable;

public final class SignResponseData extends BaseParcelable {

    public final int signCounter;

    public final ProtocolVersion version;

    public final byte[] signature;

    public final String clientData;

    public SignResponseData(String version, String clientData, int signCounter, byte[] signature) {
        this.signCounter = signCounter;

        try {
            this.version = ProtocolVersion.fromString(version);
        } catch (ProtocolVersionException e) {
            throw new IllegalArgumentException(e);
        }

        this.signature = signature;
        this.clientData = clientData;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SignResponseData)) {
            return false;
        } else {
            SignResponseData other = (SignResponseData)o;
            if (!Arrays.equals(this.signature, other.signature)) {
                return false;
            } else if (this.version != other.version) {
                return false;
            } else {
                // Two null clientData values count as equal; a null and a non-null value do not.
                if (this.clientData == null) {
                    if (other.clientData != null) {
                        return false;
                    }
                } else if (!this.clientData.equals(other.clientData)) {
                    return false;
                }

                return true;
            }
        }
    }

    public final int hashCode() {
        int result = Arrays.hashCode(this.signature);
        result = (result + 31) * 31 + this.version.hashCode();
        // Computes ((sigHash + 31) * 31 + versionHash) * 31 + clientDataHash, where a null
        // clientData counts as 0.
        return (this.clientData == null ? 0 : this.clientData.hashCode()) + result * 31;
    }

    public final void writeToParcel(Parcel out, int flags) {
        int header = Utility.beginParcelHeader(20293, out);
        // Field 1 has a 4-byte header, followed by the counter as a raw int.
        Utility.writeHeader(out, 1, 4);
        out.writeInt(this.signCounter);
        Utility.writeString(out, 2, this.version.value, false);
        Utility.writeByteArray(out, 3, this.signature, false);
        Utility.writeString(out, 4, this.clientData, false);
        Utility.finishParcelHeader(header, out);
    }

    public static final Parcelable.Creator<SignResponseData> CREATOR = new ParcelCreator(4);
}
