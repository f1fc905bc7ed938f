package com.weldaza.fma.feature.profile.presentation

import entity.PassInfo
import java.util.Date

/** A row of the passes list: a pass the client holds, or the note that none is available. */
sealed class PassState {
    abstract fun isActive(): Boolean

    /** No pass with sessions left: the row that offers to buy one. */
    object UnavailablePasses : PassState() {
        /**
         * Always reports active.
         */
        override fun isActive() = true
    }

    /**
     * An unlimited pass past its expireDate is inactive. The clock is read on each call, so the
     * answer can change between calls.
     */
    data class Info(val info: PassInfo) : PassState() {
        /** Not expired, and with sessions left (or unlimited). */
        override fun isActive() = info.expireDate.after(Date()) && (info.isUnlimited || info.remaining > 0)
    }
}

/** An active pass as its row shows it: name, when it expires, what is left. */
class PassItem(title: String, expiresLabel: String, remainingLabel: String) {
    val description = title
    val renewalDate = expiresLabel
    val remaining = remainingLabel
}

/** A pass no longer usable: its name and how it was used (or when it expired). */
class ExpiredPassItem(title: String, summary: String) {
    val description = title
    val usage = summary
}

/** Whether the studio sells passes in the app (the passes list then offers to buy). */
data class PassesSettings(val hasConsumerCheckoutEnabled: Boolean = false)
