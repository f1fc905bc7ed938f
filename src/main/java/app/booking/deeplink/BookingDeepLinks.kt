/*
 * Builds the URIs for booking navigation targets as a BookingLinks implementation; each method
 * parses a fixed string, and class and appointment links carry the id in the path and siteId as a
 * query parameter.
 */
package app.booking.deeplink

import android.net.Uri
import links.BookingLinks

class BookingDeepLinks : BookingLinks {

    override fun homeUri(): Uri {
        return Uri.parse("book://home")
    }

    override fun classUri(id: Long, siteId: String): Uri {
        return Uri.parse("book://class/$id?siteId=$siteId")
    }

    override fun appointmentUri(id: Long, siteId: String): Uri {
        return Uri.parse("book://appointment/$id?siteId=$siteId")
    }

    override fun categoriesUri(): Uri {
        return Uri.parse("buy://categories")
    }

    /**
     * A null assetId leaves the schedule URI with no query; otherwise objectId is appended, so 7
     * gives ...profile/schedule?objectId=7.
     */
    override fun scheduleUri(assetId: Long?): Uri {
        return Uri.parse("bma32189://mindbody.bma/profile/schedule")
            .buildUpon()
            .apply { assetId?.let { appendQueryParameter("objectId", it.toString()) } }
            .build()
    }
}
