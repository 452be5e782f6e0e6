/*
 * Base for the Plus tabs. On attach the subclass injects itself and attaches to its presenter.
 * onCreateView builds a grid whose column count and row spans come from that presenter, then
 * starts the presenter. The presenter sends back its adapter and loading state through the
 * BaseRecyclerView methods, and pull to refresh calls the subclass's refresh.
 */
package com.dorvavo.pocketmagsplus.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvavo.automotoit.R
import com.dorvavo.base.application.BaseApplication
import com.dorvavo.base.di.ActivityComponent
import com.dorvavo.base.di.modules.ActivityModule
import com.dorvavo.base.ui.recycler.BaseRecyclerView
import com.dorvavo.pocketmagsplus.main.PlusActivity

/**
 * A Plus page: its presenter's list in a grid, with pull to refresh.
 */
abstract class PlusRecyclerFragment : Fragment(), BaseRecyclerView {

    /**
     * Must be set before onCreateView runs; subclasses fill it by injection in onAttach.
     */
    abstract val presenter: BasePlusRecyclerPresenter<*>

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Throws ClassCastException if the fragment is hosted anywhere but PlusActivity.
     */
    protected val plusActivity: PlusActivity
        get() = requireActivity() as PlusActivity

    /**
     * Injects the page and attaches it to its presenter.
     */
    protected abstract fun inject(component: ActivityComponent)

    protected abstract fun refresh()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach, so the presenter is injected and attached before onCreateView reads
        // it.
        inject((requireActivity().application as BaseApplication).appComponent
                .plusActivityComponent(ActivityModule(requireActivity())))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.plus_page, container, false)
        swipeRefresh = view.findViewById(R.id.plus_page_swipe_refresh)
        recyclerView = view.findViewById(R.id.plus_page_recyclerview)
        val layoutManager = GridLayoutManager(context, presenter.spanCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Asked for each position during layout, so spans follow the presenter's current rows.
            override fun getSpanSize(position: Int) = presenter.getSpanSize(position)
        }
        recyclerView.layoutManager = layoutManager
        swipeRefresh.setOnRefreshListener { refresh() }
        // Started last because the presenter may call setAdapter or setLoadingIndicatorVisible
        // right away, and both use the lateinit views assigned above.
        presenter.start()
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        // detachView clears the presenter's mView.
        presenter.detachView()
        super.onDestroy()
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    override fun setLoadingIndicatorVisible(visible: Boolean) {
        swipeRefresh.isRefreshing = visible
    }
}
