/*
 * A Parcelable pair of an activity result code and an optional Intent.
 */
package outcome;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/** An activity's result: its code and data. */
public final class Outcome implements Parcelable {
    public final int resultCode;
    public final Intent data;

    public Outcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // The 0 or 1 marker tells a reader whether Intent data follows; without it, a null Intent
        // could not be told apart.
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    @Override
    public String toString() {
        return "Outcome{resultCode=" + resultCode + ", data=" + data + '}';
    }
}
