/*
 * Shows a list of quote categories. When the view is created, it fetches a view model shared with
 * the host activity and observes that model's quotes data for as long as the view lives. When a
 * non-null list arrives, it hides the progress bar and attaches an adapter to the recycler view.
 * The adapter is built once per fragment instance, so later emissions do not pass their list to
 * it.
 */
package dating.sexy.love.message.UserInterface.FragmentUI

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import dating.sexy.love.message.AdupterClesses.QoutesCategoriesAdapter
import dating.sexy.love.message.MVVM.VerseViewModle
import dating.sexy.love.message.ModelClasses.VerseCategories
import dating.sexy.love.message.R

import java.util.ArrayList

class QutoesCategoriesFragment : Fragment() {
    /**
     * Stays null until the first non-null emission, then is reused for later emissions and
     * recreated views.
     */
    protected var myAdapter: QoutesCategoriesAdapter? = null
    protected lateinit var recylerview: RecyclerView
    protected lateinit var prograssBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment gets no onPrepareOptionsMenu callback to hide the delete
        // item.
        setHasOptionsMenu(true)
    }
    override fun onPrepareOptionsMenu(menu: Menu) {
        // The delete action is not used on this screen
        val item = menu.findItem(R.id.action_delete)
        item.setVisible(false)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.quotes_categories_fragment, container, false)
        recylerview = view.findViewById(R.id.recylerview)
        prograssBar = view.findViewById(R.id.progressBar2)
        // Must run after both views are bound, because the observer writes to them.
        intiDataSet()
        return view
    }

    fun intiDataSet() {
        // Scoped to the activity, so fragments in the same activity share this instance and its
        // data. The activity must be attached at this point.
        val viewModel = ViewModelProviders.of(activity!!).get(VerseViewModle::class.java)
        val data = viewModel.getQuotes()
        if (data != null) {
            // Because the observer is tied to viewLifecycleOwner, delivery stops when the view is
            // destroyed, so only the current layout's views are touched.
            data.observe(viewLifecycleOwner, object : Observer<ArrayList<VerseCategories>> {
                override fun onChanged(categories: ArrayList<VerseCategories>?) {
                    if (categories != null) {
                        prograssBar.setVisibility(View.GONE)
                        recylerview.setLayoutManager(LinearLayoutManager(activity))
                        if (myAdapter == null) {
                            myAdapter = QoutesCategoriesAdapter(categories, activity!!)
                        }
                        recylerview.setAdapter(myAdapter)
                    }
                }
            })
        }
    }


}
