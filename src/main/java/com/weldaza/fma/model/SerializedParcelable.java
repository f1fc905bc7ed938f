package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * A model that goes into a Parcel (an argument, an extra, saved state) whole, as its serialized form.
 */
public abstract class SerializedParcelable implements Serializable, Parcelable {

    /** The CREATOR of [type]: it reads back what {@link #writeToParcel} wrote. */
    protected static <T extends SerializedParcelable> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // The cast throws ClassCastException if the parcel holds another type at this
                // position.
                return type.cast(in.readSerializable());
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Array.newInstance builds a real array of type, so the unchecked cast holds.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph, so each field reached must be Serializable or writing
        // fails.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
