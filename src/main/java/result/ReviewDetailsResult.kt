/*
 * Carries the review details dialog's outcome through a Parcel: first an int tag for the subclass,
 * then the review as a Serializable.
 */
package result

import android.os.Parcel
import android.os.Parcelable
import ratings.Review

/** What the review details dialog did to its review: the client deleted or updated it. */
sealed class ReviewDetailsResult(val review: Review) : Parcelable {
    class Deleted(review: Review) : ReviewDetailsResult(review)

    class Updated(review: Review) : ReviewDetailsResult(review)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        /**
         * Tag 0 marks Deleted, and any other subclass is written as 1. createFromParcel reads the
         * tag first, so the write order here must match the read order there.
         */
        dest.writeInt(if (this is Deleted) 0 else 1)
        dest.writeSerializable(review)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReviewDetailsResult> {
            override fun createFromParcel(source: Parcel): ReviewDetailsResult {
                val deleted = source.readInt() == 0
                // The cast requires the serialized value to be a Review. A new Deleted or Updated
                // wraps it.
                val review = source.readSerializable() as Review
                return if (deleted) Deleted(review) else Updated(review)
            }

            override fun newArray(size: Int): Array<ReviewDetailsResult?> = arrayOfNulls(size)
        }
    }
}
