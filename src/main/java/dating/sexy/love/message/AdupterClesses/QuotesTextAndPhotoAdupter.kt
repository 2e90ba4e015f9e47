/*
 * Binds Verses entries to each_quote rows, showing the title with a trailing arrow and, when the
 * entry has a photo path, a 300 by 225 image loaded by Glide. Being open lets
 * QoutesPhotoOnlyAdupter adjust rows and then call back into this bind. A tap on a row saves the
 * chosen Verses through SharedPrefreance and starts QuoteTextDetailActivity with quoteCategorie as
 * an extra.
 */
package dating.sexy.love.message.AdupterClesses

import android.content.Intent
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import dating.sexy.love.message.ActivtyUI.QuoteTextDetailActivity
import dating.sexy.love.message.ModelClasses.Verses
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.SharedPrefreance

open class QuotesTextAndPhotoAdupter(var myDataset: ArrayList<Verses>, var quoteCategorie: String) : RecyclerView.Adapter<QuotesTextAndPhotoAdupter.MyViewHolder>() {

    /**
     * Inner, so the click listener can reach the adapter's myDataset and quoteCategorie. The
     * listener is set once per holder and reads adapterPosition at tap time, so it follows the
     * holder across rebinds.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvQuotes: TextView = itemView.findViewById<TextView>(R.id.tvQuotes)
        var icon: ImageView = itemView.findViewById<ImageView>(R.id.imageView)

        init {
            itemView.setOnClickListener {
                SharedPrefreance.putQuotInTOPref(
                        itemView.context,
                        myDataset[this@MyViewHolder.adapterPosition]
                )

                val intent = Intent(itemView.context, QuoteTextDetailActivity::class.java)
                intent.putExtra(QuoteTextDetailActivity.EXTRA_QUOTE_CATEGORIE, quoteCategorie)
                itemView.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.each_quote, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount() = myDataset.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvQuotes.text = myDataset[holder.adapterPosition].verseTitle

        holder.tvQuotes.setCompoundDrawablesWithIntrinsicBounds(null, null
                , AppCompatResources.getDrawable(holder.tvQuotes.context, R.drawable.ic_navigate_next_black_24dp), null)

        // Only load an image when the entry carries a photo path; otherwise a recycled holder
        // drops the image of the row that it showed before
        if (myDataset[holder.adapterPosition].versePhoto.length > 4) {
            Glide.with(holder.itemView.context).load(myDataset[holder.adapterPosition].versePhoto)
                    .apply(RequestOptions().override(300, 225).placeholder(R.drawable.ic_image_black_24dp).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.icon)
        } else {
            // Cancels any request still running for this view, so a late load from the holder's
            // previous row cannot fill it after the clear.
            Glide.with(holder.itemView.context).clear(holder.icon)
            holder.icon.setImageDrawable(null)
        }
    }
}
