package toolbar

import androidx.navigation.NavController

/** The destinations of a navigation graph whose toolbar shows no Up button: the graph's start. */
object TopLevelDestinations {
    fun from(navController: NavController): Set<Int> = setOf(navController.graph.startDestination)
}
