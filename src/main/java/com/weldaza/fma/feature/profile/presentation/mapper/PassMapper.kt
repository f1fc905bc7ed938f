/*
 * Maps pass info into active or expired pass list items with localized labels.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.fma.feature.profile.presentation.ExpiredPassItem
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.spineandextremetiescenter.R
import entity.PassInfo
import org.apache.commons.lang3.time.FastDateFormat

fun PassInfo.toPassItem(context: Context): PassItem {
    // Short date style in the default locale is used for the expiry label.
    val formatter = FastDateFormat.getDateInstance(FastDateFormat.SHORT)
    return PassItem(
        title = packageName,
        expiresLabel = context.getString(
            R.string.profile_myaccount_item_expires,
            formatter.format(expireDate)
        ),
        remainingLabel = when {
            // Unlimited passes show a fixed label. Other passes show remaining and total counts,
            // for example "3" of "10".
            isUnlimited -> context.getString(R.string.pos_unlimited_series)
            else -> context.getString(
                R.string.profile_myaccount_item_remaining,
                remaining.toString(),
                totalCount.toString()
            )
        }
    )
}

fun PassInfo.toExpiredPassItem(context: Context): ExpiredPassItem {
    val formatter = FastDateFormat.getDateInstance(FastDateFormat.SHORT)
    return ExpiredPassItem(
        title = packageName,
        summary = when {
            // Expired unlimited passes report their expiry date. Limited ones report the used
            // count, computed as totalCount minus remaining: a total of 10 with 3 remaining gives
            // "7" of "10".
            isUnlimited -> context.getString(
                R.string.passes_expired,
                formatter.format(expireDate)
            )
            else -> context.getString(
                R.string.profile_myaccount_item_used,
                (totalCount - remaining).toString(),
                totalCount.toString()
            )
        }
    )
}
