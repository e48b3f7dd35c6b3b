/*
 * Runs the main screen of a file recovery app. It shows scanned file groups in a grid with
 * per-type counts, and lets the user open, restore or delete selected files, with pro status from
 * AppPrefs deciding what is unlocked. Data from two view models reaches the screen through
 * LiveData observers registered in onLayoutReady. The selection listener and the click listeners
 * drive the buttons and menu. binding is assigned in createContentView and every other method
 * reads it, so that method must run first. resultsShown and recoveryStopped are shared between
 * onBackPressed, onStart and onExitConfirmed, and together they decide whether leaving the screen
 * asks for confirmation.
 */
package com.ralravio.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralravio.model.DeepRecoveryFileInfo
import com.ralravio.ui.acitivity.LicenseUpgradeActivity
import recover.restore.undelete.photo.video.file.R
import app.util2.ActivityUtils
import app.billing.BillingSessionViewModel
import app.billing.BillingFlowViewModel
import app.tasks.ResetRunnable
import app.prefs.AppPrefs
import app.compat.ColorCompat
import androidx.core.content.FileProvider
import app.purchase.GroupRecyclerAdapter
import app.recovery.model.FileType
import app.recovery.model.FoundCount
import app.recovery.model.Resource
import app.recovery.model.DeepRecoverFileGroupInfo
import app.recovery.FileGroupCache
import app.recovery.ProUpdateResultCallback
import app.ui.BaseToolbarActivity
import app.ui.MainMenuClickListener
import app.ui.MainClickListener
import app.ui.ViewClickListener
import app.ui.ScanStateObserver
import app.ui.MainEventObserver
import app.ui.GridSpanSizeLookup
import app.ui.RateDialog
import app.dialog.ExitConfirmDialog
import app.dialog.GiveUpRecoveryDialog
import app.dialog.ProgressDialog
import app.dialog.PromoteAfterScanDialog
import app.databinding.ActivityMainBinding

class MainActivity : BaseToolbarActivity(),
    PromoteAfterScanDialog.PromoteAfterScanListener,
    RateDialog.PromoteDialogListener,
    ExitConfirmDialog.ExitConfirmListener,
    GiveUpRecoveryDialog.GiveUpRecoveryListener {

    /**
     * Both view models are lateinit and are assigned only in onLayoutReady, so reading them before
     * that call throws UninitializedPropertyAccessException.
     */
    lateinit var deepRecoveryViewModel: BillingSessionViewModel
    lateinit var licenseUpgradeViewModel: BillingFlowViewModel

    lateinit var binding: ActivityMainBinding
    lateinit var adapter: GroupRecyclerAdapter

    /**
     * Holds the last type picked in the count header and is passed to getFilesByTypeAsync. Until
     * the user picks one it stays FileType.None.
     */
    @JvmField
    var filterFileType: FileType = FileType.None
    /**
     * onExitConfirmed resets this to false, and onStart and onBackPressed read it to choose their
     * branch.
     */
    @JvmField
    var resultsShown = false
    @JvmField
    var recoveryStopped = false
    @JvmField
    var hasPendingCheck = false

    @Suppress("SpellCheckingInspection")
    val itemListener: GroupRecyclerAdapter.SelectionListener = object :
        GroupRecyclerAdapter.SelectionListener {
        // A non-pro user is sent to the upgrade screen whether or not info is null. For a pro
        // user, a null info does nothing.
        override fun onFileClick(info: DeepRecoveryFileInfo?) {
            if (!AppPrefs.isPro()) {
                LicenseUpgradeActivity.start(this@MainActivity, 1)
            } else if (info != null) {
                val viewIntent = Intent(Intent.ACTION_VIEW)
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                @Suppress("DEPRECATION")
                val fileUri =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(this@MainActivity,
                            packageName + ".core.fileProvider",
                            info.file)
                    } else {
                        Uri.fromFile(info.file)
                    }
                // file type flags: 2 image, 4 video, 8 audio
                when (info.fileType) {
                    2 -> viewIntent.setDataAndType(fileUri, "image/*")
                    4 -> viewIntent.setDataAndType(fileUri, "video/*")
                    8 -> viewIntent.setDataAndType(fileUri, "audio/*")
                    else -> viewIntent.setDataAndType(fileUri, "*/*")
                }

                ActivityUtils.startActivity(this@MainActivity, viewIntent)
            }
        }

        // A count of zero or less hides the counter and disables restore and delete. For a count
        // of 3, the value 3 is passed both as the plural quantity and as the format argument.
        override fun onSelectionChanged(count: Int) {
            if (count <= 0) {
                binding.selectedCountTextView.visibility = View.GONE
                binding.restoreButton.isEnabled = false
                binding.deleteButton.isEnabled = false
            } else {
                binding.selectedCountTextView.visibility = View.VISIBLE
                val text = resources.getQuantityString(R.plurals.files_were_selected, count, count)
                binding.selectedCountTextView.text = text
                binding.restoreButton.isEnabled = true
                binding.deleteButton.isEnabled = true
            }
        }
    }
    val menuClickListener = MainMenuClickListener(this, 1)
    val buttonClickListener = ViewClickListener(3, this)

    /**
     * The layout is inflated without a parent, and binding is bound to that view.
     */
    override fun createContentView(savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        binding = ActivityMainBinding.bind(view)
        return view
    }

    /**
     * Every LiveData is observed with this activity as lifecycle owner, so updates stop when it is
     * destroyed. Each observer gets the activity plus its own index within its class.
     */
    override fun onLayoutReady() {
        deepRecoveryViewModel = ActivityUtils.getViewModel(
            this, BillingSessionViewModel::class.java)
        deepRecoveryViewModel.scanStateLiveData.observe(this,
            ScanStateObserver(this, 0))
        deepRecoveryViewModel.progressLiveData.observe(this,
            MainEventObserver(this, 0))
        deepRecoveryViewModel.restoreResultLiveData.observe(this,
            ScanStateObserver(this, 1))
        deepRecoveryViewModel.deleteResultLiveData.observe(this,
            MainEventObserver(this, 1))
        deepRecoveryViewModel.foundCountLiveData.observe(this,
            ScanStateObserver(this, 2))

        licenseUpgradeViewModel = ActivityUtils.getViewModel(
            this, BillingFlowViewModel::class.java)
        licenseUpgradeViewModel.purchaseState.observe(this,
            MainEventObserver(this, 2))

        deepRecoveryViewModel.groupsLiveData.observe(this,
            ScanStateObserver(this, 3))

        // Inside apply, this is the repository, so ProUpdateResultCallback receives the repository
        // rather than the activity. The retry count is set before the connection starts.
        licenseUpgradeViewModel.repository.apply {
            retryPolicy.retryCount.set(1)
            Log.d("BillingRepository", "Start updateProInfo()")
            connectToPlayBillingService(ProUpdateResultCallback(this))
            Log.d("BillingRepository", "End updateProInfo()")
        }
    }

    /**
     * updateProState runs before the drawer items are set so that premiumItem gets its label
     * together with the other items.
     */
    override fun initViews() {
        val toolbar = setupToolbar(R.string.app_name, false)
        toolbar.setNavigationIcon(R.drawable.ic_vector_menu)
        toolbar.setNavigationOnClickListener(MainClickListener(1, binding))
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.white))

        updateProState()

        binding.apply {
            rateItem.setItem(R.drawable.ic_vector_rate,
                R.string.item_text_rate, menuClickListener)
            shareItem.setItem(R.drawable.ic_vector_share,
                R.string.item_text_share, menuClickListener)
            feedbackItem.setItem(R.drawable.ic_vector_feedback,
                R.string.item_text_feedback, menuClickListener)
            privacyItem.setItem(R.drawable.ic_vector_privacy_policy,
                R.string.item_text_privacy_policy, menuClickListener)
            aboutItem.setItem(R.drawable.ic_about,
                R.string.item_text_about, menuClickListener)

            scanButton.setOnClickListener(buttonClickListener)
            restoreButton.setOnClickListener(buttonClickListener)
            deleteButton.setOnClickListener(buttonClickListener)

            // Each filter change stores the new type, shows a non-cancelable progress dialog with
            // an empty message under the tag "progress_filtering", and then asks the scan view
            // model for that type's files asynchronously.
            fileCountHeadView.setOnSelectedChangeListener {
                filterFileType = it
                val progressDialog = ProgressDialog()
                progressDialog.arguments = Bundle().apply { putString("msg", "") }
                progressDialog.isCancelable = false
                ActivityUtils.showDialog(progressDialog, supportFragmentManager, "progress_filtering")

                val scanViewModel = deepRecoveryViewModel.scanViewModel
                scanViewModel.getFilesByTypeAsync(filterFileType)
            }

            binding.recoveryButton.setOnClickListener(MainMenuClickListener(this@MainActivity, 2))
        }

        // The manager has a span count of 1, and GridSpanSizeLookup gets both the activity and
        // this manager. Setting itemAnimator to null turns off change animations for the full-list
        // refreshes below.
        val layoutManager = GridLayoutManager(this, 1).apply {
            spanSizeLookup = GridSpanSizeLookup(this@MainActivity, this)
        }
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = layoutManager
        adapter = GroupRecyclerAdapter(this)
        adapter.listener = itemListener
        binding.recyclerView.adapter = adapter
    }

    /**
     * The destructuring takes the first three components of FoundCount in order, so their order
     * decides which text view shows which count.
     */
    fun updateStatistics(statistics: FoundCount) {
        val (pictures, videos, audios) = statistics
        binding.fileCountHeadView.binding.apply {
            photoCountTextView.text = pictures.toString()
            videoCountTextView.text = videos.toString()
            audioCountTextView.text = audios.toString()
        }
    }

    /**
     * The counts update only when both data and foundFilesCount are non-null. A null data or a
     * null groups counts as empty.
     */
    fun updateResultList(result: Resource<DeepRecoverFileGroupInfo, String>) {
        result.data?.let {
            it.foundFilesCount?.let { count ->
                updateStatistics(count)
            }
        }
        val isEmpty = result.data?.groups?.isEmpty() ?: true
        if (isEmpty) {
            adapter.groups.clear()
            adapter.updateItemCount()
            binding.emptyView.visibility = View.VISIBLE
        } else {
            // isEmpty is false only when data and groups are non-null, so the !! here cannot
            // throw.
            adapter.setGroups(result.data!!.groups)
            binding.emptyView.visibility = View.GONE
        }
        // Both branches change the adapter's contents, so the full refresh runs either way.
        adapter.notifyDataSetChanged()
    }

    /**
     * The icon is the same in both states. Only the label changes, and proTextView is enabled only
     * for pro users.
     */
    fun updateProState() {
        val proTextView = binding.proTextView
        val premiumItem = binding.premiumItem
        if (AppPrefs.isPro()) {
            premiumItem.setItem(R.drawable.ic_vector_premium,
                R.string.item_text_premium, menuClickListener)
            proTextView.isEnabled = true
            proTextView.text = getString(R.string.pro)
        } else {
            premiumItem.setItem(R.drawable.ic_vector_premium,
                R.string.item_text_get_premium, menuClickListener)
            proTextView.isEnabled = false
            proTextView.text = getString(R.string.free)
        }
    }

    override fun onSubscribe() {
        LicenseUpgradeActivity.start(this, 1)
    }

    override fun onGiveUp() = onExitConfirmed()

    override fun onDialogDismissed() {}

    /**
     * A rating of 4 or lower opens feedback. Anything higher tries store intent 1, then store
     * intent 2, and shows a toast only if both fail to start.
     */
    override fun onRatingSubmitted(rating: Int) {
        if (rating <= 4) {
            ActivityUtils.sendFeedback(this)
        } else {
            val intent = ActivityUtils.buildStoreIntent(1, null, null, null)
            if (!ActivityUtils.startActivity(this, intent)) {
                val fallback = ActivityUtils.buildStoreIntent(2, null, null, null)
                if (!ActivityUtils.startActivity(this, fallback)) {
                    ActivityUtils.showToast(this, R.string.toast_open_android_market_failed)
                }
            }
        }
    }

    /**
     * Undoes the pro layout that onStart applies, showing the bottom container again and hiding
     * the buttons.
     */
    override fun onCancel() {
        binding.bottomContainer.visibility = View.VISIBLE
        binding.buttonContainer.visibility = View.GONE
    }

    /**
     * The branches are checked in order. A non-pro user with the bottom container visible always
     * gets the give-up dialog, even with no results. Otherwise an empty list with resultsShown
     * false finishes at once. For example, a pro user with 5 items, resultsShown false and
     * recoveryStopped false gets the "back_to_home" confirmation.
     */
    override fun onBackPressed() {
        val bottomShown: Boolean = binding.bottomContainer.visibility != View.GONE

        when {
            !AppPrefs.isPro() && bottomShown -> ActivityUtils.showDialog(GiveUpRecoveryDialog(),
                supportFragmentManager, "give_up_recovery")
            !resultsShown && (adapter.itemCount == 0) -> finish()
            !recoveryStopped -> ActivityUtils.showDialog(ExitConfirmDialog(),
                supportFragmentManager, "back_to_home")
            else -> finish()
        }
    }

    /**
     * The upgrade screen is started only while the flag is false. The flag is then set so that
     * later onCreate calls skip the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppPrefs.licenseUpgradeShown) {
            LicenseUpgradeActivity.start(this, 2)
            AppPrefs.licenseUpgradeShown = true
        }
    }

    /**
     * The pro state is re-read every time the screen becomes visible, for example after returning
     * from LicenseUpgradeActivity. For a pro user with items and resultsShown false, it removes
     * the promotion, enables the checkboxes and swaps the bottom container for the action buttons.
     */
    override fun onStart() {
        super.onStart()
        updateProState()
        if (AppPrefs.isPro()) {
            ActivityUtils.dismissDialog(supportFragmentManager, "promote_after_scan_complete")
            if (!resultsShown && (adapter.itemCount != 0)) {
                binding.promoteView.visibility = View.GONE
                binding.fileCountHeadView.setCheckBoxesEnabled(true)
                binding.bottomContainer.visibility = View.GONE
                binding.buttonContainer.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            }
        }
        binding.manageSubscriptionTextView.run {
            // This assignment replaces all of the paint's flags with the underline flag alone.
            paint.run { flags = Paint.UNDERLINE_TEXT_FLAG }
            setOnClickListener(MainMenuClickListener(this@MainActivity, 0))
            if (AppPrefs.isPro()) visibility = View.VISIBLE
            else visibility = View.GONE
        }
    }

    /**
     * Confirmed exit and give-up both end here. The method marks recovery as stopped, detaches the
     * scan task's listener before cancelling it with interruption, and empties the cache, the
     * adapter and the selection.
     */
    override fun onExitConfirmed() {
        recoveryStopped = true
        resultsShown = false
        val scanViewModel = deepRecoveryViewModel.scanViewModel
        scanViewModel.scanTask?.let {
            it.listener = null
        }
        scanViewModel.scanTask?.let {
            it.cancel(true)
        }
        // The cache is cleared while holding the FileGroupCache monitor, so other code that locks
        // the same object never sees it half cleared.
        synchronized(FileGroupCache) {
            FileGroupCache.cachedGroups = null
            FileGroupCache.filesByType.clear()
        }
        adapter.groups.clear()
        adapter.updateItemCount()
        adapter.clearSelection()
        binding.guideGroup.visibility = View.VISIBLE
        val scanButton = binding.scanButton
        val animator = scanButton.animator
        animator.cancel()
        scanButton.centerIcon.setImageResource(R.drawable.ic_vector_scan)
        scanButton.circleIcon.setImageResource(R.drawable.ic_vector_scan_idle_circle)
        // The scan animation is cancelled and the idle icons are set first, and the rest of the
        // reset is posted to run 200 ms later on the scan button.
        scanButton.postDelayed(ResetRunnable(1, this, binding), 200)
    }
}
