package app.ui

import android.os.Bundle
import android.view.View
import app.analytics.Analytics
import app.databinding.ActivityMainBinding
import app.dialog.PromoteAfterScanDialog
import app.function2.Thunk
import app.prefs.AppPrefs
import app.prefs.RemoteConfigHolder
import app.recovery.model.DeepRecoverFileGroupInfo
import app.recovery.model.Resource
import app.util2.ActivityUtils
import com.ralravio.ui.activity.MainActivity

@Suppress("JoinDeclarationAndAssignment", "MemberVisibilityCanBePrivate")
class ScanResultUpdate(
    val binding: ActivityMainBinding,
    val activity: MainActivity,
    val pageData: Resource<DeepRecoverFileGroupInfo, String>
) : Thunk<Unit> {

    /**
     * Updates the main screen once scanning finishes; non-pro users see purchase prompts and a
     * promotion dialog.
     */
    override fun invoke() {
        if (!AppPrefs.isPro) {
            Analytics.getInstance().logEvent("not_pro_scan_complete", null)
            binding.purchaseView.visibility = View.VISIBLE
            binding.promoteView.visibility = View.VISIBLE
        } else {
            binding.purchaseView.visibility = View.GONE
            activity.binding.scanProgress.setComplete(true)
            binding.promoteView.visibility = View.GONE
        }

        // The hint is hidden in both branches.
        binding.resultsHint.visibility = View.GONE

        val data = pageData.data
        if (data != null) {
            // Total found files across all three kinds; fast scroll appears only above 100.
            val totalFileCount = data.foundFilesCount.run { fileCount + videoCount + photoCount }
            binding.recyclerView.setFastScrollEnabled(totalFileCount > 100)

            if (!AppPrefs.isPro) {
                // Any back_to_home dialog is removed first so it does not sit over the promotion.
                ActivityUtils.dismissByTag(activity.supportFragmentManager, "back_to_home")
                val dialog = PromoteAfterScanDialog()
                val bundle = Bundle()
                bundle.putLong("count", totalFileCount)
                dialog.arguments = bundle
                dialog.setPromotionInfo(
                    if (AppPrefs.isTestGroup) RemoteConfigHolder.config.get("test_basic_operation_without_pro")
                    else RemoteConfigHolder.config.get("basic_operation_without_pro")
                )
                ActivityUtils.showDialog(dialog, activity.supportFragmentManager, "promote_after_scan_complete")
            } else {
                // An empty or null group list hides emptyView; a non-empty one shows it.
                val empty = data.groups.isNullOrEmpty()
                binding.emptyView.visibility = if (empty) View.GONE else View.VISIBLE
            }
        }
    }
}
