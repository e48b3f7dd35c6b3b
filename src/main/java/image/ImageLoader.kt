package image

import android.app.Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object ImageLoader {
    /**
     * Glide's request manager for the activity, tied to its lifecycle.
     */
    fun with(activity: Activity): RequestManager = Glide.with(activity)
}
