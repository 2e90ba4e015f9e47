/*
 * Shows a two-column grid of other apps supplied by an activity-scoped MoreAppViewModle and hides
 * the delete menu action. onCreateView inflates the layout, keeps the RecyclerView, and then
 * subscribes to the view model's LiveData. Each non-null list it emits replaces the grid's adapter
 * and layout manager.
 */
package dating.sexy.love.message.UserInterface.FragmentUI

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import dating.sexy.love.message.AdupterClesses.MoreAppAdupter
import dating.sexy.love.message.MVVM.MoreAppViewModle
import dating.sexy.love.message.ModelClasses.AppsMore
import dating.sexy.love.message.R

class MoreAppFragment  : Fragment (){
    private lateinit var recylerview: RecyclerView
    private var moreAppAdupter: MoreAppAdupter? = null
    private var isVisbal = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onPrepareOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item: MenuItem = menu.findItem(R.id.action_delete)
        // FavouritesFragment shows this same item, so its visibility depends on which fragment
        // prepared the menu last.
        item.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_more_app, container, false)
        recylerview = view.findViewById(R.id.recylerview)
        // Runs after recylerview is assigned, because the observer uses it.
        intiDataSet()
        return view
    }

    private fun intiDataSet() {
        if (activity!=null) {
            // The view model is scoped to the activity, so its data outlives this fragment. The
            // observer is tied to the fragment's view and stops with it. A null LiveData means
            // nothing is observed.
            ViewModelProviders.of(activity!!).get(MoreAppViewModle::class.java).getMoreApps()?.observe(
                viewLifecycleOwner,
                object : Observer<ArrayList<AppsMore>> {
                    // LiveData hands its latest value to a newly attached observer, so a recreated
                    // view is filled again without a new load.
                    override fun onChanged(items: ArrayList<AppsMore>?) {
                        if (items != null) {
                            // Each non-null list gets a fresh adapter and layout manager instead
                            // of updating the old adapter. A null emission leaves the current grid
                            // as it is.
                            moreAppAdupter = MoreAppAdupter(items)
                            recylerview.layoutManager =
                                GridLayoutManager(activity!!, 2)
                            recylerview.adapter = moreAppAdupter
                        }
                    }

                }
            )
        }
    }
}
