/*
 * Describes a registered key by its key handle bytes, its protocol version and an optional list of
 * transports. The version string is parsed in the constructor, and a parse failure is rethrown as
 * IllegalArgumentException. Equality compares the handle by content and the transports as sets,
 * and hashCode hashes a HashSet copy of the transports so that it agrees with equals. versionCode
 * takes part in neither comparison and is written only to parcel field 1.
 */
package app.u2f;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.compat.Utility;
import app.parcel.BaseParcelable;
import app.util.Preconditions;

public final class RegisteredKey extends BaseParcelable {

    public final int versionCode;

    public final byte[] keyHandle;

    public final ProtocolVersion version;

    public final List transports;

    public RegisteredKey(int versionCode, byte[] keyHandle, String version, ArrayList transports) {
        this.versionCode = versionCode;
        this.keyHandle = keyHandle;

        try {
            this.version = ProtocolVersion.fromString(version);
        } catch (ProtocolVersionException e) {
            throw new IllegalArgumentException(e);
        }

        this.transports = transports;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof RegisteredKey)) {
            return false;
        } else {
            RegisteredKey other = (RegisteredKey)o;
            // Handle bytes are compared by content, not by array identity.
            if (!Arrays.equals(this.keyHandle, other.keyHandle)) {
                return false;
            } else if (!this.version.equals(other.version)) {
                return false;
            } else if (this.transports == null && other.transports == null) {
                return true;
            } else if (this.transports != null && other.transports != null && this.transports.containsAll(other.transports) && other.transports.containsAll(this.transports)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final int hashCode() {
        // The HashSet copy makes reordered or duplicated transports hash the same way, which
        // equals requires.
        Object[] values = new Object[]{Integer.valueOf(Arrays.hashCode(this.keyHandle)), version, transports == null ? null : new HashSet(transports)};
        return Arrays.hashCode(values);
    }

    public final String toString() {
        String transportsString = this.transports == null ? "null" : this.transports.toString();
        return String.format("{keyHandle: %s, version: %s, transports: %s}", Preconditions.bytesToString(this.keyHandle), this.version, transportsString);
    }

    public final void writeToParcel(Parcel out, int flags) {
        int header = Utility.beginParcelHeader(20293, out);
        Utility.writeHeader(out, 1, 4);
        out.writeInt(this.versionCode);
        Utility.writeByteArray(out, 2, this.keyHandle, false);
        Utility.writeString(out, 3, this.version.value, false);
        // Transports go to field 4 as a parcelable list after the int, the handle and the version
        // string.
        Utility.writeParcelableList(out, 4, transports, false);
        Utility.finishParcelHeader(header, out);
    }
	
	public static final Parcelable.Creator<RegisteredKey> CREATOR = new ParcelCreator(2);
}
