package app.u2f;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Stands in for the R8-merged Parcelable.Creator of the fido u2f classes under its shrunk name:
 * kind 1 reads a ChannelIdValue, 2 a RegisteredKey, 4 a SignResponseData and 6 a SignRequest, each
 * from the fields their writeToParcel writes.
 */
public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Object[] fields = new Object[5];
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            if (id == 1 && kind != 1 || id == 2 && kind == 1) {
                fields[id] = SafeParcelReader.readInt(in, header);
            } else if (id == 2 && kind == 2 || id == 3 && kind == 4) {
                fields[id] = SafeParcelReader.createByteArray(in, header);
            } else if (id == 2 && kind == 6) {
                fields[id] = SafeParcelReader.createParcelable(in, header, RegisteredKey.CREATOR);
            } else if (id == 4 && kind == 2) {
                ArrayList transports = new ArrayList();
                SafeParcelReader.readList(in, header, transports, getClass().getClassLoader());
                fields[id] = transports;
            } else if (id >= 2 && id <= 4) {
                fields[id] = SafeParcelReader.createString(in, header);
            } else {
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        switch (kind) {
            case 1:
                return new ChannelIdValue(fields[2] == null ? 0 : (Integer) fields[2], (String) fields[3], (String) fields[4]);
            case 2:
                return new RegisteredKey(fields[1] == null ? 0 : (Integer) fields[1], (byte[]) fields[2], (String) fields[3], (ArrayList) fields[4]);
            case 4:
                return new SignResponseData((String) fields[2], (String) fields[4], fields[1] == null ? 0 : (Integer) fields[1], (byte[]) fields[3]);
            default:
                return new SignRequest((RegisteredKey) fields[2], (String) fields[3], (String) fields[4]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new ChannelIdValue[size];
            case 2:
                return new RegisteredKey[size];
            case 4:
                return new SignResponseData[size];
            default:
                return new SignRequest[size];
        }
    }
}
