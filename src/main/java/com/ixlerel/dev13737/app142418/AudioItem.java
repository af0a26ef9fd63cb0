/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance, so a parcel round trip gives an equal empty object. The private constructor leaves
 * CREATOR as the only way to make one.
 */
package com.ixlerel.dev13737.app142418;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    private AudioItem() {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudioItem> CREATOR =
            new Parcelable.Creator<AudioItem>() {

                @Override
                public AudioItem createFromParcel(final Parcel source) {
                    return new AudioItem();
                }

                @Override
                public AudioItem[] newArray(final int size) {
                    return (new AudioItem[size]);
                }
            };
}
