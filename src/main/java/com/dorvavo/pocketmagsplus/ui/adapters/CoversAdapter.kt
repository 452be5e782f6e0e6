/*
 * Shows a list of titles as cover-and-name cells and reports a tapped title to one optional
 * listener. setMagazines only replaces the list and does not notify the adapter, so a list set
 * after the adapter is attached appears only once the RecyclerView is told of the change.
 */
package com.dorvavo.pocketmagsplus.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvavo.pocketmagsplus.extensions.lowCoverUrl
import com.jfc.component_views.R
import com.jfc.component_views.viewholders.CoverTextViewHolder
import io.swagger.client.models.TitleAppData

/**
 * The covers of a list of titles; a tap reports its title.
 */
class CoversAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<CoverTextViewHolder>() {

    interface TitleClickListener {
        fun onTitleClick(title: TitleAppData)
    }

    private var magazines: List<TitleAppData> = emptyList()
    private var listener: TitleClickListener? = null

    fun setMagazines(magazines: ArrayList<TitleAppData>) {
        this.magazines = magazines
    }

    fun setOnClickListener(listener: TitleClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CoverTextViewHolder(inflater.inflate(R.layout.view_cover_text, parent, false))

    override fun onBindViewHolder(holder: CoverTextViewHolder, position: Int) {
        // Covers use the low-size URL, which is null when the title has no cover.
        val title = magazines[position]
        holder.bind(title.lowCoverUrl(), title.name)
        holder.setTextColour(Color.WHITE)
        // The listener is read at tap time, so one set after binding still receives the tap; with
        // no listener set, a tap does nothing.
        holder.itemView.setOnClickListener { listener?.onTitleClick(title) }
    }

    override fun getItemCount() = magazines.size
}
