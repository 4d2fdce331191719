/*
 * Holds a list of strings and an optional string value, and reports a status chosen by whether
 * that value is present. Both fields are written into a Parcel as numbered fields inside an object
 * header.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class WordListResult extends ParcelableBase implements StatusResult
{
    public static final Parcelable.Creator<WordListResult> CREATOR;
    public final List<String> entries;
    public final String value;
    
    static {
        // Android's Parcelable contract requires this static CREATOR field; here it holds a
        // WordListResultCreator instance.
        CREATOR = new WordListResultCreator();
    }
    
    public WordListResult(final List<String> entries, final String value) {
        this.entries = entries;
        this.value = value;
    }
    
    @Override
    public final Status getStatus() {
        // A non-null value selects Status.s, and only a null value selects Status.w.
        if (this.value != null) {
            return Status.s;
        }
        return Status.w;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Field 1 carries entries and field 2 carries value. The header position returned here
        // must be passed to finishObjectHeader after both writes.
        final int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeStringList(parcel, 1, this.entries, false);
        ParcelWriter.writeString(parcel, 2, this.value, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
