// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.ui.param): which class the spot picker
// opens on, and its parcelable form for the picker's arguments.
package com.mindbodyonline.pickaspot.ui.param

import android.os.Parcel
import android.os.Parcelable

data class ClassLocation(val siteId: Long, val locationId: Long)

/** The class [classInstanceId] at [classLocation]; [isReadOnly] shows its spots without holding one. */
data class ClassConfiguration(
    val classInstanceId: String,
    val classLocation: ClassLocation,
    val isReadOnly: Boolean,
    val isWaitlist: Boolean,
)

class ClassConfigurationAndroid(val configuration: ClassConfiguration) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(configuration.classInstanceId)
        dest.writeLong(configuration.classLocation.siteId)
        dest.writeLong(configuration.classLocation.locationId)
        dest.writeInt(if (configuration.isReadOnly) 1 else 0)
        dest.writeInt(if (configuration.isWaitlist) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ClassConfigurationAndroid> {
        override fun createFromParcel(source: Parcel) = ClassConfigurationAndroid(
            ClassConfiguration(
                source.readString().orEmpty(),
                ClassLocation(source.readLong(), source.readLong()),
                source.readInt() == 1,
                source.readInt() == 1,
            ),
        )

        override fun newArray(size: Int) = arrayOfNulls<ClassConfigurationAndroid>(size)
    }
}

fun ClassConfiguration.toAndroid() = ClassConfigurationAndroid(this)
