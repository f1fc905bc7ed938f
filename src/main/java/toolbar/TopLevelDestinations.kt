package toolbar

import androidx.navigation.NavController
import androidx.navigation.NavGraph

/** The screens where a toolbar shows no up arrow: the first screen of each tab of the navigation graph. */
object TopLevelDestinations {
    /**
     * Only the graph's direct children count. A nested graph gives its start destination, not the
     * screens inside it.
     */
    fun from(navController: NavController): Set<Int> =
        navController.graph.map { destination ->
            if (destination is NavGraph) destination.startDestination else destination.id
        }.toSet()
}
