/*
 * A clickable text span that forwards clicks to the listener, resets the text's selection to the
 * start, and draws itself in a fixed color.
 */
package app.util

import android.text.Selection
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.ui.MainClickListener

class ColorClickableSpan(listener: MainClickListener?,
                         val text: SpannableString,
                         val color: Int)
    : ClickableSpan() {

    val listener: View.OnClickListener? = listener

    override fun onClick(view: View) {
        listener?.onClick(view)

        // Clear the selection left on the text by the click
        Selection.setSelection(text, 0)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, which applies the default link style, so this color wins.
        ds.color = color
    }
}
