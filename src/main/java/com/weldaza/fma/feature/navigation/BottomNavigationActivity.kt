package com.weldaza.fma.feature.navigation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.util.BuyServicesIntents
import com.weldaza.fma.util.PrivacyPrefs
import com.weldaza.fma.views.fragments.dialogs.PrivacyPolicyDialog
import com.weldaza.spineandextremetiescenter.R
import app.binding.BottomNavigationBinding
import app.settings2.LocationSessionStore
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomNavigationActivity : BmaAppCompatActivity() {

    companion object {
        private const val URI_ARGUMENT = "uri_argument"
        private const val HOME_ENABLED = "home_enabled"
        private const val PRIVACY_POLICY_DIALOG = "privacy_policy_tag"

        /**
         * The URI goes under URI_ARGUMENT and is navigated to in onPostCreate, once the graph is
         * set.
         */
        fun start(context: Context, uri: Uri) {
            val bundle = Bundle().apply {
                putParcelable(URI_ARGUMENT, uri)
            }
            BuyServicesIntents.startWithExtras(context, bundle)
        }
    }

    private lateinit var binding: BottomNavigationBinding
    private val viewModel: BottomNavigationViewModel by viewModel()
    private val visibilityViewModel: FullscreenController by viewModel()

    private fun updateVisibility(visible: Boolean) {
        binding.bottomNavigation.isVisible = visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before the lookup below, because inflating the layout adds the nav host
        // fragment.
        binding = BottomNavigationBinding.inflate(layoutInflater)
        val bundle = intent.extras ?: Bundle()
        // a deep link carries no extras: the studio's settings tell then
        val enabled = bundle.getBoolean(HOME_ENABLED, LocationSessionStore.getInstance(this).locationConfig?.isHomeEnabled == true)
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // The cast throws if nav_host_fragment is missing or is not a NavHostFragment.
        val navHostFragment = fragment as NavHostFragment
        val nav = navHostFragment.navController
        val inflatedGraph = nav.navInflater.inflate(R.navigation.bottom_nav)
        // The graph starts on the home tab only when it is enabled
        inflatedGraph.setStartDestination(if (enabled) R.id.home_nav else R.id.book_nav)
        // The graph is assigned after the start destination is chosen; setting the graph opens
        // that start destination.
        nav.graph = inflatedGraph
        lifecycleScope.launch {
            // This runs until the activity is destroyed, and the tabs flow emits only once.
            viewModel.navigationFlow().collect(NavigationCollector(this@BottomNavigationActivity, nav))
        }
        setContentView(binding.root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        visibilityViewModel.visible.observe(this, ::updateVisibility)
        val dialog = supportFragmentManager.findFragmentByTag(PRIVACY_POLICY_DIALOG) as DialogFragment?
        val prefs = PrivacyPrefs.isPrivacyPolicyAccepted(this)
        // A dialog restored under the tag after recreation is not shown a second time.
        if (!prefs && dialog == null) {
            PrivacyPolicyDialog().show(supportFragmentManager, PRIVACY_POLICY_DIALOG)
        }
        // The intent keeps this extra across recreation, so the URI is navigated to again then.
        if (intent.hasExtra(URI_ARGUMENT)) {
            val args = intent.extras
            val uri = args?.getParcelable<Uri?>(URI_ARGUMENT)
            if (uri != null) {
                val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                val nav = (host as NavHostFragment).navController
                nav.navigate(uri)
            }
        }
    }
}
