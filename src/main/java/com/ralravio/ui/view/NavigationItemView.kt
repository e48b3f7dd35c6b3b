/*
 * A menu entry that inflates an icon and a label into itself and is filled in later by setItem,
 * which sets both from resource ids and makes the whole item the click target.
 */
package com.ralravio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.MainMenuClickListener
import recover.restore.undelete.photo.video.file.R

class NavigationItemView : FrameLayout {
    private val iconImageView: ImageView
    private val itemTextView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_navigation_item, this, true)
        iconImageView = view.findViewById(R.id.icon_image_view)
        itemTextView = view.findViewById(R.id.item_text_text_view)
    }

    /**
     * Each call replaces the previous click listener.
     */
    fun setItem(imageResId: Int, textResId: Int, onClickListener: MainMenuClickListener) {
        iconImageView.setImageResource(imageResId)
        itemTextView.setText(textResId)
        setOnClickListener(onClickListener)
    }
}
