/*
 * A Parcelable that carries no parcelled state: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so CREATOR rebuilds an empty AudioItem from any parcel.
 */
package org.velreria.app05;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source);
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Private, so outside code gets instances only through CREATOR.
     */
    private AudioItem(Parcel in) {
    }
}
