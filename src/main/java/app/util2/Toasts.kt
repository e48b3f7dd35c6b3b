package app.util2

import android.content.Context

/** A short toast of the text resource. */
fun Context.showToastShort(textRes: Int) = ActivityUtils.showToast(this, textRes)
