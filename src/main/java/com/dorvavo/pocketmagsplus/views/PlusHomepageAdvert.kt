/*
 * Builds a home-page card advertising a subscription package. The constructor injects
 * dependencies, inflates the layout and sets up a horizontal cover list; setPackage later fills
 * that list and the advert text. Both the button and a tap on any cover call the same listener
 * method, onPositive. The text's wording depends on whether the injected user has expired, so
 * injection in init must finish before setPackage runs.
 */
package com.dorvavo.pocketmagsplus.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jfc.component_views.decorators.ItemOffsetDecoration
import com.dorvavo.automotoit.R
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.modules.ViewModule
import com.dorvavo.magclonerbase.pm.views.PmHomepageCardBase
import com.dorvavo.pocketmagsplus.extensions.numberRounded
import com.dorvavo.pocketmagsplus.extensions.numberRoundedDownTo
import com.dorvavo.pocketmagsplus.ui.adapters.CoversAdapter
import com.dorvavo.pocketmagsplus.user.PlusUser

import io.swagger.client.models.PackageAppData
import io.swagger.client.models.TitleAppData

import javax.inject.Inject

@Suppress("DEPRECATION")
class PlusHomepageAdvert(
        context: Context
) : FrameLayout(context), CoversAdapter.TitleClickListener {
    /**
     * Assigned by the host after construction; while it is null, button and cover taps are
     * ignored.
     */
    var listener: PmHomepageCardBase.CardListener? = null
    @Inject
    lateinit var plusUser : PlusUser
    var adapter: CoversAdapter
    init {
        (context.applicationContext as BaseApplication).appComponent.plusViewComponent(ViewModule(context)).inject(this)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.plus_homepage_advert, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        findViewById<Button>(com.dorvavo.magclonerbase.R.id.plusHomepageAdvertButton).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                listener?.onPositive()
            }
        })

        findViewById<RecyclerView>(com.dorvavo.magclonerbase.R.id.plusHomepageAdvertRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(com.dorvavo.magclonerbase.R.id.plusHomepageAdvertRecyclerView).addItemDecoration(ItemOffsetDecoration(16))
        adapter = CoversAdapter(inflater)
        adapter.setOnClickListener(this)
    }

    /**
     * A cover tap is handled exactly like the button, so the tapped title itself is not used.
     */
    override fun onTitleClick(title: TitleAppData) {
        listener?.onPositive()
    }

    fun setPackage(plusPackage: PackageAppData) {
        // Both counts must be non-null or the !! throws a NullPointerException; the rounded values
        // fill the two placeholders of either advert string.
        val rndNumIssues = plusPackage.numIssues!!.numberRounded(2)
        val rndNumTitles = plusPackage.numTitles!!.numberRoundedDownTo(50)

        // titles is copied into a fresh ArrayList, and the adapter is attached only here, so the
        // list stays empty until this method runs; repeated calls replace the covers.
        adapter.setMagazines(ArrayList(plusPackage.titles!!.asList()))
        findViewById<RecyclerView>(com.dorvavo.magclonerbase.R.id.plusHomepageAdvertRecyclerView).adapter = adapter
        adapter.notifyDataSetChanged()

        val advertText = when(plusUser.isExpired()) {
            true -> context.getString(R.string.homepage_advert_resubscribe, rndNumIssues, rndNumTitles)
            false -> context.getString(R.string.homepage_advert, rndNumIssues, rndNumTitles)
        }
        findViewById<TextView>(com.dorvavo.magclonerbase.R.id.plusHomepageAdvertText).text = advertText
    }
}
