/*
 * Reuses the text-and-photo adapter but shows each row as an image only. The text is hidden, and a
 * tap on the image opens QuouteImageDetailActivity with the row's position. super.onBindViewHolder
 * still fills the text and loads the photo.
 */
package dating.sexy.love.message.AdupterClesses

import android.content.Intent
import android.view.View

import dating.sexy.love.message.ActivtyUI.QuouteImageDetailActivity
import dating.sexy.love.message.ModelClasses.Verses

class QoutesPhotoOnlyAdupter(myDataset: ArrayList<Verses>, quoteCategorie: String) : QuotesTextAndPhotoAdupter(myDataset, quoteCategorie) {


    override fun onBindViewHolder(holder: QuotesTextAndPhotoAdupter.MyViewHolder, position: Int) {
        holder.icon.visibility = View.VISIBLE
        holder.tvQuotes.visibility = View.GONE

        holder.icon.setOnClickListener {
                    val intent = Intent(it.context, QuouteImageDetailActivity::class.java)
                    intent.putExtra(QuouteImageDetailActivity.EXTRA_POSTION, holder.adapterPosition)
                    it.context.startActivity(intent)
        }

        super.onBindViewHolder(holder, position)
    }

}
