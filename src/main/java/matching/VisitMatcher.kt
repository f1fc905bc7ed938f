package matching

import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState

/** Finds the schedule's row for a visit a link names (such as a review prompt's). */
object VisitMatcher {
    /**
     * Only visit rows can match. Rows of other kinds never match, whatever their id.
     */
    fun matches(state: VisitEntityPresentationState, visitId: Long): Boolean =
        state is VisitEntityPresentationState.VisitItemState && state.item.visitId == visitId
}
