/*
 * Holds a channel-id value that is one of three kinds, chosen by a ChannelIdValueType. Depending
 * on the kind, the value carries no data, a string, or an encoded string. The int type code is
 * resolved to a type by scanning the enum values, and an unknown code makes the constructor throw
 * IllegalArgumentException. equals and hashCode look only at the field that belongs to the kind,
 * and writeToParcel writes the type code and both strings as fields 2 to 4.
 */
package app.u2f;

import android.os.Parcel;
import android.os.Parcelable;

import app.compat.Utility;
import app.parcel.BaseParcelable;

public final class ChannelIdValue extends BaseParcelable {

    public final ChannelIdValueType valueType;
    public final String stringValue;
    public final String encodedValue;

    public ChannelIdValue(int typeCode, String stringValue, String encodedValue) {
        try {
            this.valueType = fromCode(typeCode);
        } catch (ValueTypeException e) {
            throw new IllegalArgumentException(e);
        }

        this.stringValue = stringValue;
        this.encodedValue = encodedValue;
    }

    /**
     * Builds a STRING-kind value; encodedValue stays null.
     */
    public ChannelIdValue(String stringValue) {
        this.stringValue = stringValue;
        this.valueType = ChannelIdValueType.STRING;
        this.encodedValue = null;
    }

    /**
     * Linear scan of the enum values, so the first constant whose code matches wins; no match
     * throws with the code in the message.
     */
    public static ChannelIdValueType fromCode(int code) throws ValueTypeException {
        for (ChannelIdValueType channelIdValueType : ChannelIdValueType.values()) {
            if (code == channelIdValueType.code) {
                return channelIdValueType;
            }
        }

        throw new ValueTypeException(String.format("ChannelIdValueType %s not supported", Integer.valueOf(code)));
    }

    public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof ChannelIdValue) {
			ChannelIdValue other = (ChannelIdValue)o;
			if (!other.valueType.equals(this.valueType)) {
				return false;
			} else {
				// by type ordinal: 0 carries no value, 1 the string value, 2 the encoded value
				switch (valueType.ordinal()) {
					case 0:
						return true;
					case 1:
						return this.stringValue.equals(other.stringValue);
					case 2:
						return this.encodedValue.equals(other.encodedValue);
					default:
						return false;
				}
			}
		}
		return false;
    }

    public final int hashCode() {
        // A kind with no data hashes as its type's hash plus 31; the string and encoded kinds also
        // fold in the hash of their string, which matches the fields equals compares.
        int result = this.valueType.hashCode() + 31;
        switch (valueType.ordinal()) {
            case 1:
                return result * 31 + this.stringValue.hashCode();
            case 2:
                return result * 31 + this.encodedValue.hashCode();
            default:
                break;
        }

        return result;
    }

    public final void writeToParcel(Parcel out, int flags) {
        int header = Utility.beginParcelHeader(20293, out);
        int typeCode = this.valueType.code;
        // Field 2 has a 4-byte header, followed by the raw type code as an int.
        Utility.writeHeader(out, 2, 4);
        out.writeInt(typeCode);
        Utility.writeString(out, 3, this.stringValue, false);
        Utility.writeString(out, 4, this.encodedValue, false);
        Utility.finishParcelHeader(header, out);
    }
	
	/**
	 * The int given to ParcelCreator differs per class in this package: 1 here, and 2, 6 and 4 in
	 * the others.
	 */
	public static final Parcelable.Creator<ChannelIdValue> CREATOR = new ParcelCreator(1);
}
