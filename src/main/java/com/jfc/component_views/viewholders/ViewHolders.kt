/*
 * Provides view holders for grid cells: a cover with a name, a small error row with an optional
 * action button, and section footers and headers. Each holder looks up its views once, when it is
 * built. After that, its bind methods only set content and setTextColour only recolours text.
 * Cover images load through one Picasso instance kept in the companion object. It is shared by
 * every cover holder and rebuilt only when the application context differs from the one it was
 * built with.
 */
package com.jfc.component_views.viewholders

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.jfc.component_views.R
import com.squareup.picasso.Picasso

/**
 * A cover image with a name under it.
 */
class CoverTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val image: ImageView = view.findViewById(R.id.cover_text_image)
    private val text: TextView = view.findViewById(R.id.cover_text_name)

    fun bind(url: String?, name: String?) {
        text.text = name
        // A null or empty URL clears the image, so a reused holder does not keep the cover of the
        // item it showed before.
        if (url.isNullOrEmpty()) image.setImageDrawable(null) else picasso(itemView.context).load(url).into(image)
    }

    fun setTextColour(colour: Int) = text.setTextColor(colour)

    companion object {
        // Shared by all cover holders; picassoContext records which application context built the
        // current loader.
        private var picasso: Picasso? = null
        private var picassoContext: Context? = null

        /**
         * One image loader for the application.
         */
        private fun picasso(context: Context): Picasso {
            // Comparing application contexts lets every activity of one application reuse the same
            // loader.
            if (picassoContext != context.applicationContext) {
                picassoContext = context.applicationContext
                picasso = Picasso.Builder(context.applicationContext).build()
            }
            // The branch above sets picasso whenever the cached context differs, including the
            // first call when it is null, so the value is set here.
            return picasso!!
        }
    }
}

/**
 * A small message with an icon, and a button when the user can act on it.
 */
class ErrorViewSmallHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val icon: ImageView = view.findViewById(R.id.error_small_icon)
    private val text: TextView = view.findViewById(R.id.error_small_text)
    private val button: Button = view.findViewById(R.id.error_small_button)

    fun bind(@DrawableRes iconRes: Int, @StringRes textRes: Int) {
        icon.setImageResource(iconRes)
        text.setText(textRes)
        // The short bind always hides the button, so a reused holder that showed one before does
        // not keep it.
        button.visibility = View.GONE
    }

    fun bind(@DrawableRes iconRes: Int, @StringRes textRes: Int, @StringRes buttonRes: Int, listener: View.OnClickListener) {
        // The short bind hides the button; the lines below then set it up and show it again, so
        // this order matters.
        bind(iconRes, textRes)
        button.setText(buttonRes)
        button.setOnClickListener(listener)
        button.visibility = View.VISIBLE
    }

    fun setTextColour(colour: Int) = text.setTextColor(colour)
}

class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val text: TextView = view.findViewById(R.id.footer_text)

    fun bind(@StringRes textRes: Int) = text.setText(textRes)

    fun setTextColour(colour: Int) = text.setTextColor(colour)
}

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val text: TextView = view.findViewById(R.id.section_header_text)

    fun bind(@StringRes textRes: Int) = text.setText(textRes)

    fun bind(title: String) {
        text.text = title
    }

    /**
     * The first header of a list needs no space above it.
     */
    fun setFirstInList(first: Boolean) {
        // The top padding is derived from the bottom padding, not from the current top, so
        // repeated calls do not compound. With a bottom of 8 px the top is 8 for the first header
        // and 24 otherwise.
        text.setPadding(text.paddingLeft, if (first) text.paddingBottom else text.paddingBottom * 3, text.paddingRight, text.paddingBottom)
    }

    fun setTextColour(colour: Int) = text.setTextColor(colour)
}
