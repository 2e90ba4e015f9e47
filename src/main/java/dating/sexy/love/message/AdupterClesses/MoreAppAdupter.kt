/*
 * Lists AppsMore entries in a RecyclerView, one row per entry, each with a title and an icon that
 * Glide loads from appMoreImageUrl. Holders are inflated from each_more_app and filled again on
 * every bind. A tap on a row passes that entry's url and the row's context to
 * Utils.openGooglePlay.
 */
package dating.sexy.love.message.AdupterClesses

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import dating.sexy.love.message.ModelClasses.AppsMore
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.Utils

class MoreAppAdupter(val mDataSet: ArrayList<AppsMore>?) : RecyclerView.Adapter<MoreAppAdupter.MoreAppsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreAppsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.each_more_app, parent, false)
        return MoreAppsViewHolder(view)

    }

    /**
     * mDataSet must be non-null by the time the RecyclerView asks for the count, because the !!
     * throws on null.
     */
    override fun getItemCount() = mDataSet!!.size

    override fun onBindViewHolder(holder: MoreAppsViewHolder, position: Int) {
        holder.tvTitle.text = mDataSet?.get(holder.adapterPosition)?.appMoreTitle
        Glide.with(holder.itemView.context).load(mDataSet?.get(holder.adapterPosition)?.appMoreImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.ic_image_black_24dp).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.icon)
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so the url matches
            // the row's current place in mDataSet.
            Utils.openGooglePlay(it.context, mDataSet?.get(holder.adapterPosition)?.url)
        }
    }

    inner class MoreAppsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val icon: ImageView = item.findViewById<ImageView>(R.id.icon)
        val tvTitle: TextView = item.findViewById<TextView>(R.id.tvTitle)
    }


}
