package com.callator.data.model.ui

import com.callator.adapter.TypedCell

/** Date row that heads the items of one day in a timeline list. */
class TimeDivider(val time: String) : TypedCell {

    // View type of the divider row in the timeline adapters
    override fun getItemType(): Int {
        return 1
    }
}
