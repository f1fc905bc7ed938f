package com.weldaza.fma.feature.navigation

import com.mindbodyonline.domain.User
import com.weldaza.fma.util.BuyServicesIntents
import kotlinx.coroutines.flow.FlowCollector
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** When the signed-in user changes, the More tab's rows and header follow. */
class UserCollector(private val fragment: MoreFragment) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        // The user value is ignored; refresh() reloads everything from MoreViewModel.
        fragment.getViewModel<MoreViewModel>().refresh()
    }
}

/** Once signed out, the main screen starts over for a client who is not signed in. */
class SignOutCallback(private val fragment: MoreFragment) : () -> Unit {
    override fun invoke() {
        // A detached fragment has no context, and then nothing is launched.
        fragment.context?.let { BuyServicesIntents.launchMain(it) }
    }
}
