/*
 * Gives activities a portrait-locked base whose onCreate builds the screen through subclass hooks:
 * createContentView supplies the view, then initViews and onLayoutReady run in that order. A
 * subclass that returns true from shouldSkipLayout skips all three hooks. setupToolbar styles the
 * tool_bar view with a white title and, on request, a back arrow.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.compat.ColorCompat
import recover.restore.undelete.photo.video.file.R

@Suppress("LeakingThis")
@SuppressLint("Registered")
abstract class BaseToolbarActivity : AppCompatActivity() {

    open fun shouldSkipLayout() = false

    fun setupToolbar(title: Int, showBack: Boolean): Toolbar {
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.setTitle(title)
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.white))
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.ic_vctor_back)
            toolbar.setNavigationOnClickListener(ViewClickListener(0, this))
        }
        return toolbar
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        if (!shouldSkipLayout()) {
            // A null view finishes the activity; otherwise createContentView is called again for
            // the view actually set, so it runs twice on each successful create.
            if (createContentView(savedInstanceState) == null) finish() else {
                setContentView(createContentView(savedInstanceState)!!)

                initViews()

                onLayoutReady()
            }
        }
    }

    open fun onLayoutReady() {
    }

    abstract fun createContentView(savedInstanceState: Bundle?): View?
    abstract fun initViews()

    /**
     * These overloads are final, so subclasses cannot override any form of setContentView.
     */
    final override fun setContentView(view: View) {
        super.setContentView(view)
    }

    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    final override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
    }
}
