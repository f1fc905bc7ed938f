package com.weldaza.fma.model.views

import android.view.View

/**
 * One row of the contact screen: what it shows ([info] under [title]), how it shows it ([type]) and what its
 * button does.
 */
class ContactInfo {
    /** How a row shows: the address with the map's toggle, the hours, plain text, or a button that calls, mails or opens a page. */
    enum class ContactInfoType { ContactLogo, ContactHours, ContactNormal, ContactPhone, ContactEmail, ContactButton }

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface ContactItemActionClickListener {
        fun onContactItemActionClick(view: View, contactInfo: ContactInfo)
    }

    /**
     * A row shows as plain text until another type is set.
     */
    var type: ContactInfoType = ContactInfoType.ContactNormal
    var title: String? = null
    var info: String? = null
    var actionListener: ContactItemActionClickListener? = null
}
