/*
 * Lists quotes as photos in a two-column grid. It reuses QuotesPhotoAndTextActivity and replaces
 * only its recycler setup.
 */
package dating.sexy.love.message.ActivtyUI

import android.support.v7.widget.GridLayoutManager

import dating.sexy.love.message.AdupterClesses.QoutesPhotoOnlyAdupter
import dating.sexy.love.message.R
import dating.sexy.love.message.Tools.SharedPrefreance

class PhotoOnlyActivity:QuotesPhotoAndTextActivity() {
    override fun staupRecylerView() {
        recyclerView = findViewById(R.id.recylerview)
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        // quoteCategory is overwritten only when the intent carries the extra. Otherwise the
        // inherited value stays.
        intent?.getStringExtra(EXTRA_QOUTE_CATEGORI)?.let { quoteCategory=it }
        recyclerView.adapter = QoutesPhotoOnlyAdupter(SharedPrefreance.getQuotsFromPref(this), quoteCategory)

    }
}
