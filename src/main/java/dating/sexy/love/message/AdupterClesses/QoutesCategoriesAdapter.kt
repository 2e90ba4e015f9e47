/*
 * Shows one button per VerseCategories entry. A tap saves that category's list through
 * SharedPrefreance, then starts the next screen with the category title as an extra. The TYPE
 * field picks the screen. Both branches use the extra key from QuotesPhotoAndTextActivity, so the
 * photo-only screen gets the title under the same name.
 */
package dating.sexy.love.message.AdupterClesses

import android.app.Activity
import android.content.Intent
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dating.sexy.love.message.ActivtyUI.PhotoOnlyActivity
import dating.sexy.love.message.ActivtyUI.QuotesPhotoAndTextActivity
import dating.sexy.love.message.ModelClasses.VerseCategories
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.SharedPrefreance

open class QoutesCategoriesAdapter(var myDataset: ArrayList<VerseCategories>, val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by all rows and replaced on every tap, so it only holds the intent of the latest
     * click.
     */
    private lateinit var intent: Intent

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btCategories: AppCompatButton = itemView.findViewById<AppCompatButton>(R.id.btCategorie)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.each_categorie, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount() = myDataset.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        val myViewHol = holder as MyViewHolder
        myViewHol.btCategories.text = myDataset[myViewHol.adapterPosition].title

        // The arguments are left, top, right and bottom, so the arrow drawable sits on the
        // button's right side.
        myViewHol.btCategories.setCompoundDrawablesWithIntrinsicBounds(null
                , null, AppCompatResources.getDrawable(myViewHol.btCategories.context, R.drawable.ic_navigate_next_black_24dp), null)

        myViewHol.btCategories.setOnClickListener {

            // The list is saved before startActivity, so it is already stored when the chosen
            // screen starts. The position is read at tap time, not at bind time.
            SharedPrefreance.putQuotsInTOPref(it.context, myDataset[myViewHol.adapterPosition].list)

            // TYPE 0 opens the text-and-photo list, any other type the photo-only list
            if (myDataset[myViewHol.adapterPosition].TYPE == 0) {

                intent = Intent(myViewHol.btCategories.context, QuotesPhotoAndTextActivity::class.java)
                intent.putExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI, myDataset[myViewHol.adapterPosition].title)
                myViewHol.itemView.context.startActivity(intent)

            } else {

                intent = Intent(myViewHol.btCategories.context, PhotoOnlyActivity::class.java)
                intent.putExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI, myDataset[myViewHol.adapterPosition].title)
                myViewHol.itemView.context.startActivity(intent)
            }
        }
    }
}
