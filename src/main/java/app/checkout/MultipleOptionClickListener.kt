package app.checkout

import app.topvipdriver.android.network.models.checkoutFields.MultipleOptionData

interface MultipleOptionClickListener {
    fun onDoneClick(list: ArrayList<MultipleOptionData>)
}
