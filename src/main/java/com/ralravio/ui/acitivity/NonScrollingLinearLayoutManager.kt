/*
 * A vertical, non-reversed LinearLayoutManager whose canScrollVertically always returns false, so
 * the RecyclerView never consumes vertical drags.
 */
package com.ralravio.ui.acitivity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 禁止滑动
 */
class NonScrollingLinearLayoutManager internal constructor(context: Context?) :
    LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
