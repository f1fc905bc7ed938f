package links

import android.content.Context
import android.net.Uri
import com.weldaza.spineandextremetiescenter.R
import org.koin.java.KoinJavaComponent

/**
 * The app's deep links to its booking screens.
 */
interface BookingLinks {
    fun homeUri(): Uri

    /**
     * A class is named by its id together with its site, as an appointment is below.
     */
    fun classUri(id: Long, siteId: String): Uri

    fun appointmentUri(id: Long, siteId: String): Uri

    fun categoriesUri(): Uri

    /** The client's schedule, at the visit [assetId] when given. */
    fun scheduleUri(assetId: Long?): Uri

    /** The link that opens the review of a visit. */
    fun getReviewUri(eventId: Int): Uri = Uri.parse(
        KoinJavaComponent.get<Context>(Context::class.java).getString(R.string.deep_link_visit_review, eventId)
    )
}
