package app.compat

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * An unknown colour id throws Resources.NotFoundException.
 */
object ColorCompat {

    /** The colour resource's value in the context's theme. */
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
