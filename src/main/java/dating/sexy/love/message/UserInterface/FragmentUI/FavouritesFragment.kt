/*
 * Shows the saved favourite quotes in a two-column grid and makes the delete action visible in the
 * options menu. iniDataSet reads every favourite through SharedPrefreance.getAllFavQouts, then
 * builds the layout manager and adapter over that one list. reserAdupter empties the same list and
 * refreshes the adapter. iniDataSet must run after onCreateView has set recylerview and before
 * reserAdupter.
 */
package dating.sexy.love.message.UserInterface.FragmentUI

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import dating.sexy.love.message.AdupterClesses.QuotesTextAndPhotoAdupter
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.SharedPrefreance

class FavouritesFragment:Fragment() {
    private lateinit var recylerview: RecyclerView
   private var favQuotesAdupter: QuotesTextAndPhotoAdupter?=null
    /**
     * The span lookup and the adapter share this list, so clearing it in reserAdupter affects
     * both.
     */
    private lateinit var list : ArrayList<Verses>

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onPrepareOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // findItem expects the menu to contain action_delete. MoreAppFragment hides the same item.
        val item: MenuItem = menu.findItem(R.id.action_delete)
        item.isVisible = true
        super.onPrepareOptionsMenu(menu)
    }
     override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_favourites, container, false)
        recylerview = view.findViewById(R.id.recylerview)

        return view
    }
    fun iniDataSet() {
        try {
            // activity is null when the fragment is detached, so the !! throws then, and the catch
            // below only prints the stack trace.
            list = SharedPrefreance.getAllFavQouts(activity?.applicationContext!!)


            val gridLayoutManager =
                GridLayoutManager(activity as Context, 2)
            // Text quotes take the full row, image quotes share it
            gridLayoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Example: for a list of TYPE 0, 1, 1, the first item fills a whole row
                        // and the next two sit side by side.
                        return if (list[position].TYPE == 0) 2 else 1
                    }
                }
            recylerview.layoutManager = gridLayoutManager
            // The adapter receives the same list instance, so a later clear in reserAdupter is
            // visible to it.
            favQuotesAdupter = QuotesTextAndPhotoAdupter(list, getString(R.string.Favourits))
            recylerview.adapter  = favQuotesAdupter
        }catch ( e :Exception ){
            e.printStackTrace()
        }}


    fun reserAdupter(){
        try {
            // Only the in-memory list is cleared, and stored favourites remain until
            // deleteAllFavQouts runs. If iniDataSet never ran, list is uninitialised, and the
            // empty catch swallows the exception.
            list.clear()
            favQuotesAdupter?.notifyDataSetChanged()
        }catch ( e :Exception ){
        }
    }
    companion object {
        fun newInstance(): FavouritesFragment {
            // The fragment is created with an empty arguments bundle.
            val fragment = FavouritesFragment()
            val args = Bundle()

            fragment.setArguments(args)
            return fragment
        }
    }
}
