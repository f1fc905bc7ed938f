package com.weldaza.fma.feature.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Which items of a list get the spacing: the first ([Top]) or the last ([Bottom]). */
enum class ItemSpacing { Top, Bottom }

/** The side of the item that the spacing goes on. */
enum class SpacingEdge { TOP, BOTTOM }

/** Adds [spacing] px on [edge] of the list's first or last item. */
class ItemSpacingDecoration(
    private val item: ItemSpacing,
    private val edge: SpacingEdge,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed has no position (-1) and gets no spacing.
        val position = parent.getChildAdapterPosition(view)
        val applies = when (item) {
            ItemSpacing.Top -> position == 0
            // Counted from state.itemCount, the items of the current layout pass.
            ItemSpacing.Bottom -> position == state.itemCount - 1
        }
        if (applies) {
            // The other edges are left as RecyclerView passes them.
            when (edge) {
                SpacingEdge.TOP -> outRect.top = spacing
                SpacingEdge.BOTTOM -> outRect.bottom = spacing
            }
        }
    }
}
