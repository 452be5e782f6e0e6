/*
 * A ViewHolder that only wraps its view and adds no fields or binding.
 */
package com.dorvavo.pocketmagsplus.ui.featured.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FeaturedFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
