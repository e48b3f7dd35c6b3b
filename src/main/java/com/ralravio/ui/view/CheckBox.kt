/*
 * An image-based check box that swaps between a selected and an unselected drawable, taken from
 * the CheckBox styleable or from bundled vector defaults. setChecked is the one path that changes
 * state: it swaps the image, stores the flag and notifies the listener. The click handler set up
 * by the constructor only inverts the flag and calls setChecked.
 */
package com.ralravio.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import recover.restore.undelete.photo.video.file.R
import resources.DrawableLoader
import styles.Styleables

class CheckBox : AppCompatImageView {
    companion object {
        const val DEFAULT_STYLE = 0
    }

    private var selectedDrawable: Drawable? = null
    private var unselectedDrawable: Drawable? = null

    @JvmField
    var onCheckedChangeListener: ((CheckBox, Boolean) -> Unit)? = null

    /**
     * Writing this field directly neither updates the image nor notifies the listener; use
     * setChecked for that.
     */
    @JvmField
    var checked = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_STYLE) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            Styleables.CheckBox,
            DEFAULT_STYLE,
            0
        )
        try {
            // Indices 0 and 1 follow the attribute order in Styleables.CheckBox; an unresolvable
            // resource leaves the field null, and the defaults below fill it in.
            selectedDrawable = typedArray.getDrawable(0)
            unselectedDrawable = typedArray.getDrawable(1)
        } catch (e: Resources.NotFoundException) {
        } finally {
            typedArray.recycle()
        }
        if (selectedDrawable == null) {
            selectedDrawable = DrawableLoader.getDrawable(
                context,
                R.drawable.ic_vector_selected
            )
        }
        if (unselectedDrawable == null) {
            unselectedDrawable = DrawableLoader.getDrawable(
                context, R.drawable.ic_vector_unselected
            )
        }
        // Every instance starts on the unselected image, matching checked = false.
        this.setImageDrawable(unselectedDrawable)

        // This is checked only once, so making the view clickable after construction adds no
        // toggle.
        if (isClickable) {
            setOnClickListener {
                val switchOpennessState = checked.not()
                setChecked(switchOpennessState)
            }
        }
    }

    fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            setImageDrawable(selectedDrawable)
        } else {
            setImageDrawable(unselectedDrawable)
        }
        this.checked = isChecked
        // The listener fires on every call, even when the value is unchanged.
        onCheckedChangeListener?.invoke(this, isChecked)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: ((CheckBox, Boolean) -> Unit)?) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }
}
