/*
 * Hosts the authentication navigation graph and chooses its first screen from the StartMode passed
 * in the activity's navigation arguments. On a fresh start, onCreate inflates the layout, takes
 * the graph from the host's NavController, sets its start destination to the login or
 * create-account screen, and then sets the graph again so the change takes effect.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.findNavController
import androidx.navigation.navArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.spineandextremetiescenter.R

class AuthenticationActivity : BmaAppCompatActivity() {

    val navArgs: AuthenticationArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        // Skipped on recreation, so the restored back stack is kept instead of being replaced by a
        // new start destination.
        if (savedInstanceState == null) {
            val navController = findNavController(R.id.authenticationHostFragment)
            val navGraphResource = navController.graph
            val startDestinationId = when (navArgs.startMode) {
                StartMode.LOGIN -> R.id.loginFragment
                StartMode.CREATE_ACCOUNT -> R.id.createAccountLandingFragment
            }
            navGraphResource.setStartDestination(startDestinationId)
            // Must run after setStartDestination, because setting the graph is what opens the
            // chosen start screen.
            navController.setGraph(navGraphResource)
        }
    }

    @Keep
    enum class StartMode {
        LOGIN, CREATE_ACCOUNT
    }
}
