package com.jfc.component_views.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the same space, in pixels, on every side of each item.
 */
class ItemOffsetDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items end up twice the offset apart, since each adds its own.
        outRect.set(offset, offset, offset, offset)
    }
}
