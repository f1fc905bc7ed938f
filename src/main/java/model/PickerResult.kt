/*
 * Sends the picker's result across a Parcel as one int code, with a single shared CREATOR
 * rebuilding whichever case was written.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/** What switching location left to do: nothing, or (when [ReauthRequested.requested]) signing in again there. */
abstract class PickerResult : Parcelable {
    object Empty : PickerResult()

    data class ReauthRequested(val requested: Boolean) : PickerResult() {
        fun requiresReauth(): Boolean = requested
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Codes: 0 for Empty, 1 for ReauthRequested(false), 2 for ReauthRequested(true).
        dest.writeInt(if (this is ReauthRequested) (if (requested) 2 else 1) else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PickerResult> {
            // Any code other than 0 reads back as ReauthRequested, which is true only for 2; Empty
            // comes back as the same object.
            override fun createFromParcel(source: Parcel): PickerResult = when (val code = source.readInt()) {
                0 -> Empty
                else -> ReauthRequested(code == 2)
            }

            override fun newArray(size: Int): Array<PickerResult?> = arrayOfNulls(size)
        }
    }
}
