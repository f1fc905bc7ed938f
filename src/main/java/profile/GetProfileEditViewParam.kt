/*
 * Bundles the resolved strings, colours, birth-date limits and date formatter used by the profile
 * edit screen, so the view works with plain values rather than resource ids. The Factory companion
 * resolves each id once through a Context. The date fields and formatter are not resolved there;
 * they take defaults computed when the object is constructed.
 */
package profile

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.weldaza.fma.util.DateFormatUtils
import com.weldaza.spineandextremetiescenter.R
import app.theme.getThemeColor
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * The date and formatter defaults are evaluated on each construction. maxBirthDate is the start of
 * the current UTC day: built at 15:30 UTC, it is 00:00 UTC of that day. minBirthDate is that same
 * midnight 120 years earlier. The formatter takes Locale.getDefault() at that moment, so a later
 * locale change needs a new instance, while copy() carries the old values over.
 */
data class GetProfileEditViewParam(
    val emptyFullName: String,
    @ColorInt val emptyFullNameColor: Int,
    @ColorInt val fullNameColor: Int,
    val fieldRequiredErrorMessage: String,
    val countryRequiredErrorMessage: String,
    val stateRequiredErrorMessage: String,
    val dateInvalidErrorMessage: String,
    val notApplicableText: String,
    val noNetworkErrorHeader: String,
    val noNetworkErrorSubHeader: String,
    val genericErrorMessage: String,
    val getClientProfileParam: ClientProfileParam = ClientProfileParam.factory.create(ClientProfileParam()),
    val minBirthDate: Instant = OffsetDateTime.now(ZoneOffset.UTC).minusYears(120).truncatedTo(ChronoUnit.DAYS).toInstant(),
    val maxBirthDate: Instant = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS).toInstant(),
    val birthDateFormatter: DateTimeFormatter = DateFormatUtils.getDateFormatter(Locale.getDefault())
) {
    /**
     * As a named companion, create can be called either as GetProfileEditViewParam.create(context)
     * or through Factory.
     */
    companion object Factory {

        /**
         * Every id has a default, so create(context) alone builds the standard set, and an id is
         * passed only to override one text or colour. emptyFullNameColorId is a colour resource
         * read with ContextCompat.getColor, while fullNameColorId is a theme attribute resolved by
         * getThemeColor, so the two kinds of id cannot be swapped. getString throws
         * Resources.NotFoundException for an unknown id. The last four constructor fields are not
         * passed here and fall back to their defaults.
         */
        fun create(
            context: Context,
            @StringRes emptyFullNameId: Int = R.string.edit_profile_missing_name,
            @ColorRes emptyFullNameColorId: Int = R.color.aurora_error,
            @AttrRes fullNameColorId: Int = R.attr.primaryTextColor,
            @StringRes fieldRequiredErrorMessageId: Int = R.string.error_field_required,
            @StringRes countryRequiredErrorMessageId: Int = R.string.requirement_country_missing,
            @StringRes stateRequiredErrorMessageId: Int = R.string.requirement_state_missing,
            @StringRes dateInvalidErrorMessageId: Int = R.string.create_account_birthday_validation_error,
            @StringRes notApplicableTextId: Int = R.string.edit_profile_not_applicable,
            @StringRes noNetworkErrorHeaderId: Int = R.string.generic_error_message_network_unavailable_header,
            @StringRes noNetworkErrorSubHeaderId: Int = R.string.generic_error_message_network_unavailable_sub_header,
            @StringRes genericErrorMessageId: Int = R.string.sorry_we_could_not_load_this
        ): GetProfileEditViewParam = GetProfileEditViewParam(
            emptyFullName = context.getString(emptyFullNameId),
            emptyFullNameColor = ContextCompat.getColor(context, emptyFullNameColorId),
            fullNameColor = context.getThemeColor(fullNameColorId),
            fieldRequiredErrorMessage = context.getString(fieldRequiredErrorMessageId),
            countryRequiredErrorMessage = context.getString(countryRequiredErrorMessageId),
            stateRequiredErrorMessage = context.getString(stateRequiredErrorMessageId),
            dateInvalidErrorMessage = context.getString(dateInvalidErrorMessageId),
            notApplicableText = context.getString(notApplicableTextId),
            noNetworkErrorHeader = context.getString(noNetworkErrorHeaderId),
            noNetworkErrorSubHeader = context.getString(noNetworkErrorSubHeaderId),
            genericErrorMessage = context.getString(genericErrorMessageId)
        )
    }
}
