/*
 * Updates the main screen once a scan finishes. A free user with found groups sees the bottom
 * offer and a promotion dialog carrying the total file count. Otherwise the offer is hidden, the
 * scan button is marked complete and the empty view shows whether any groups came back. Null data
 * skips fast scrolling, the dialog and the empty view.
 */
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

    override fun invoke() {
        // Nothing found leaves nothing to unlock: a free user sees the empty view, not the offer.
        val locked = !AppPrefs.isPro() && !pageData.data?.groups.isNullOrEmpty()
        if (locked) {
            Analytics.getInstance().logEvent("not_pro_scan_complete", null)
            binding.bottomContainer.visibility = View.VISIBLE
            binding.promoteView.visibility = View.VISIBLE
        } else {
            binding.bottomContainer.visibility = View.GONE
            activity.binding.scanButton.setComplete(true)
            binding.promoteView.visibility = View.GONE
            // A pro user's results are unlocked at once, so the type rows can be tapped again.
            binding.fileCountHeadView.setCheckBoxesEnabled(true)
        }

        binding.resultsHint.visibility = View.GONE

        val data = pageData.data
        if (data != null) {
            // The total sums audio, video and photo counts, e.g. 40 + 30 + 35 = 105 turns fast
            // scrolling on, while exactly 100 leaves it off.
            val totalFileCount = data.foundFilesCount.run { audioCount + videoCount + photoCount }
            binding.recyclerView.setFastScrollEnabled(totalFileCount > 100)

            if (locked) {
                // Any open back_to_home dialog is dismissed before the promotion dialog is shown.
                ActivityUtils.dismissDialog(activity.supportFragmentManager, "back_to_home")
                val dialog = PromoteAfterScanDialog()
                val bundle = Bundle()
                bundle.putLong("count", totalFileCount)
                dialog.arguments = bundle
                // The promotion text is read from a separate remote config key for the test group.
                dialog.setPromotionInfo(
                    if (AppPrefs.isTestGroup) RemoteConfigHolder.getString("test_basic_operation_without_pro")
                    else RemoteConfigHolder.getString("basic_operation_without_pro")
                )
                ActivityUtils.showDialog(dialog, activity.supportFragmentManager, "promote_after_scan_complete")
            } else {
                // An empty or null group list shows emptyView; a non-empty one hides it.
                val empty = data.groups.isNullOrEmpty()
                binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            }
        }
    }
}
