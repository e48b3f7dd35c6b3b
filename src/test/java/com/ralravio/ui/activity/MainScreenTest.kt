/*
 * Tests MainActivity's scan, result list, type filters, selection and back handling on a 360x640
 * dp mdpi screen under Robolectric. Every AsyncTask the app starts is held in pending instead of
 * running. A test can run one task and one looper step to see the list mid-scan, or call settle to
 * run tasks and looper until nothing new is queued. files writes seven small files with distinct
 * leading bytes, two dated a day back. openAsPro registers an owned purchase and waits until
 * AppPrefs reports pro. Row types from the adapter show each day as a 1 followed by one row per
 * file, the first typed 2 and the rest 3.
 */
package com.ralravio.ui.activity

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import app.purchase.GroupRecyclerAdapter
import app.recovery.model.FileGroup
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInPlayStore
import com.ralravio.ui.acitivity.LicenseUpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPausedAsyncTask
import recover.restore.undelete.photo.video.file.R
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class MainScreenTest {
    /** The app's background tasks, run when the test says. */
    private val pending = ArrayList<Runnable>()
    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun device() {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        // Each AsyncTask executes into pending; nothing runs until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor { pending.add(it) }
    }

    /** 4 photos (2 of them from yesterday), 1 video and 2 songs, told apart by their first bytes. */
    private fun files() {
        // Index 0, 1 and 2 of heads match the kind numbers paired with the names below.
        val heads = listOf("\u00ff\u00d8\u00ff\u00e0\u0000\u0010JFIF", "\u0000\u0000\u0000\u0018ftypmp42", "ID3\u0003\u0000\u0000\u0000\u0000\u0000\u0000")
        listOf("DCIM/a.jpg" to 0, "DCIM/b.jpg" to 0, "DCIM/c.jpg" to 0, "DCIM/d.jpg" to 0, "Movies/e.mp4" to 1, "Music/f.mp3" to 2, "Music/g.mp3" to 2)
            .forEachIndexed { i, (name, kind) ->
                File(Environment.getExternalStorageDirectory(), name).apply {
                    parentFile!!.mkdirs()
                    // ISO_8859_1 turns each char into one byte of the same value. Each file is its
                    // head plus 4000 zero bytes, just over 3.9 KiB (4000 / 1024 = 3.906).
                    writeBytes(heads[kind].toByteArray(Charsets.ISO_8859_1) + ByteArray(4000))
                    // Indexes 2 and 3, c.jpg and d.jpg, are set 86,400,000 ms (one day) back,
                    // making two day groups: today 5 files, yesterday 2.
                    setLastModified(System.currentTimeMillis() - if (i in 2..3) 86_400_000L else 0L)
                }
            }
    }

    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work that opening started, so the screen is quiet before the test acts.
        settle()
        return activity
    }

    private fun openAsPro(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // An owned, acknowledged purchase of sub_1y (purchaseState 0), registered before the
        // activity opens.
        StandInPlayStore.addPurchase(app, Purchase(
            """{"packageName":"${app.packageName}","productId":"sub_1y","purchaseToken":"t1","purchaseState":0,"acknowledged":true}""", "s"))
        val activity = open()
        // Waits up to 1000 rounds of 10 ms for the purchase check to mark the user pro; it does
        // not fail on timeout, later assertions do.
        repeat(1000) { if (!AppPrefs.isPro()) { Thread.sleep(10); looper.idle() } }
        return activity
    }

    /** A finger's tap: a disabled view takes none. */
    private fun tap(view: View) {
        if (view.isEnabled) view.performClick()
        // Idling after the click runs what it posted.
        looper.idle()
    }

    /** Runs the background tasks and what they post until all is quiet. */
    private fun settle() {
        // Each round moves the looper clock 300 ms, so delayed posts fire, then runs a snapshot of
        // pending, cleared first because the tasks may queue more.
        do {
            looper.idleFor(Duration.ofMillis(300))
            val tasks = pending.toList().also { pending.clear() }
            // The loop ends after a round that found no tasks.
            tasks.forEach { it.run() }
        } while (tasks.isNotEmpty())
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?

    private fun MainActivity.rowTypes() = (0 until adapter.itemCount).map { adapter.getRowType(it) }

    @Test
    fun openingShowsTheToolbarAndTheUpgradeScreenOnlyOnce() {
        val first = open()
        val toolbar = first.findViewById<Toolbar>(R.id.tool_bar)
        assertEquals(first.getString(R.string.app_name), toolbar.title)
        assertTrue(toolbar.navigationIcon != null)
        // The first open of a free user starts the upgrade screen.
        assertEquals(LicenseUpgradeActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertEquals(first.getString(R.string.free), first.binding.proTextView.text)
        // A second open starts nothing, so that screen is offered once.
        assertNull(shadowOf(open()).nextStartedActivity)
    }

    @Test
    fun scanCountsUpThenListsTheFilesByDayAndOffersTheUpgradeToAFreeUser() {
        files()
        val activity = open()
        val b = activity.binding
        // performClick here, not tap, to check the animator right after the click, before the
        // looper runs.
        b.scanButton.performClick()
        // Robolectric plays the turning out (capped to two turns) once the looper runs.
        assertTrue(b.scanButton.animator.isStarted)
        looper.idle()
        assertEquals(View.GONE, b.idlePanel.visibility)
        assertEquals(View.VISIBLE, b.scanPanel.visibility)
        tap(b.fileCountHeadView.binding.photoContainer)
        assertFalse(b.fileCountHeadView.binding.photoCheckBox.checked)
        pending.removeAt(0).run()
        // Runs only the first background task and one looper task, so the list holds what the scan
        // has posted while it still runs.
        looper.runOneTask()
        // Found so far, while the scan still runs: two days, today's 5 files and yesterday's 2.
        assertEquals(listOf(1, 2, 3, 3, 3, 3, 1, 2, 3), activity.rowTypes())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(b.scanPanel, b.scanButton).map { it.visibility })
        settle()
        // settle finishes the scan; all seven files are counted.
        assertEquals("7 files scanned", b.scannedCountText.text)
        assertEquals(View.GONE, b.scanButton.visibility)
        // Counts per type: 4 photos, 1 video, 2 songs.
        assertEquals(listOf("4", "1", "2"), b.fileCountHeadView.binding.run { listOf(photoCountTextView, videoCountTextView, audioCountTextView) }.map { it.text.toString() })
        val grid = b.recyclerView.layoutManager as GridLayoutManager
        assertEquals(3, grid.spanCount)
        // Three columns: a header spans all 3, a file cell takes 1.
        assertEquals(listOf(3, 1), listOf(0, 1).map { grid.spanSizeLookup.getSpanSize(it) })
        val header = b.recyclerView.findViewHolderForAdapterPosition(0) as GroupRecyclerAdapter.GroupHeaderViewHolder
        assertEquals(SimpleDateFormat("yyyy MMMM dd", Locale.getDefault()).format(Date()), header.titleView.text)
        val cell = b.recyclerView.findViewHolderForAdapterPosition(1) as GroupRecyclerAdapter.ChildViewHolder
        assertTrue(cell.typeImageView.drawable != null)
        // 4000 bytes plus the head rounds to 3.9 KB.
        assertEquals("3.9 KB", cell.sizeView.text)
        assertEquals(View.VISIBLE, b.promoteView.visibility)
        assertEquals(View.VISIBLE, b.bottomContainer.visibility)
        // A free user with results gets a dialog titled with the file count; promote view and
        // bottom bar also show.
        assertEquals("7 files found", dialog()!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals("Upgrade to Pro to restore, delete and open the files found.",
            dialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun scanOfAnEmptyStorageShowsTheEmptyViewAndBackCloses() {
        val activity = open()
        // No files() here, so the scan finds nothing.
        tap(activity.binding.scanButton)
        settle()
        assertEquals(View.VISIBLE, activity.binding.emptyView.visibility)
        assertEquals(View.GONE, activity.binding.promoteView.visibility)
        assertEquals(View.GONE, activity.binding.bottomContainer.visibility)
        // Empty results raise no upgrade dialog.
        assertNull(dialog())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun filterListsOneTypeAndUntickingTheLastBoxListsAll() {
        files()
        // As a pro user no upgrade dialog covers the list.
        val activity = openAsPro()
        tap(activity.binding.scanButton)
        settle()
        val head = activity.binding.fileCountHeadView.binding
        tap(head.photoContainer)
        // Ticking photo shows the progress_filtering fragment until the background filter runs.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("progress_filtering") != null)
        settle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("progress_filtering"))
        // Photos only: today's a and b, yesterday's c and d, two groups of two.
        assertEquals(listOf(1, 2, 3, 1, 2, 3), activity.rowTypes())
        tap(head.audioContainer)
        // Ticking audio unticks photo, so one type is listed at a time.
        assertEquals(listOf(true, false), listOf(head.audioCheckBox.checked, head.photoCheckBox.checked))
        settle()
        assertEquals(listOf(1, 2, 3), activity.rowTypes())
        tap(head.audioContainer)
        settle()
        // Unticking the last box lists all again: 2 headers plus 7 files make 9 rows.
        assertEquals(9, activity.adapter.itemCount)
        // A day with no files is a lone header row, followed by the next day's header.
        activity.adapter.setGroups(listOf(FileGroup(0L)) + activity.adapter.groups)
        assertEquals(listOf(1, 1, 2, 3), activity.rowTypes().take(4))
    }

    @Test
    fun selectMarkTogglesTheCountAndTheActionsForAProUser() {
        files()
        val activity = openAsPro()
        val b = activity.binding
        assertEquals(activity.getString(R.string.pro), b.proTextView.text)
        tap(b.scanButton)
        settle()
        assertEquals(View.GONE, b.promoteView.visibility)
        assertEquals(View.GONE, b.bottomContainer.visibility)
        assertNull(dialog())
        // Position 1 is the first file cell; its select icon toggles that file.
        val select = b.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.select_image_view)
        tap(select)
        // Selecting shows the count and enables restore and delete.
        assertEquals("1 file selected", b.selectedCountTextView.text)
        assertTrue(b.restoreButton.isEnabled && b.deleteButton.isEnabled)
        tap(select)
        assertEquals(View.GONE, b.selectedCountTextView.visibility)
        // Deselecting the only file hides the count and disables both.
        assertFalse(b.restoreButton.isEnabled || b.deleteButton.isEnabled)
    }

    @Test
    fun backStopsAScanAndAFreeUserWithResultsGivesUpOrSubscribes() {
        files()
        val activity = open()
        // Pops the upgrade screen started on open, so the last check sees only the one the dialog
        // starts.
        shadowOf(activity).nextStartedActivity
        val b = activity.binding
        tap(b.scanButton)
        pending.removeAt(0).run()
        looper.runOneTask()
        // Back mid-scan asks whether to stop; the pending transactions are run so the dialog is
        // there.
        activity.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(0, activity.adapter.itemCount)
        // Stopping clears the list and shows the idle panel and scan button again.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(b.idlePanel, b.scanButton, b.scanPanel).map { it.visibility })
        // Scans to the end, closes the found-files dialog with its negative button, then presses
        // back, which with results shows a give-up-or-subscribe dialog.
        fun backWithResults() {
            tap(b.scanButton)
            settle()
            dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            looper.idle()
            activity.onBackPressed()
            looper.idle()
        }
        backWithResults()
        dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        // Giving up clears the results and brings back the scan button, with bar and promote view
        // hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(b.scanButton, b.bottomContainer, b.promoteView).map { it.visibility })
        assertEquals(0, activity.adapter.itemCount)
        backWithResults()
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        looper.idle()
        // Subscribing starts the upgrade screen, and the main screen stays open.
        assertEquals(LicenseUpgradeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(activity.isFinishing)
    }
}
