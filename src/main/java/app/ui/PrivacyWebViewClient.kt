package app.ui

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.ProgressBinding
import app.util2.ActivityUtils
import com.ralravio.ui.activity.PrivacyPolicyActivity
import recover.restore.undelete.photo.video.file.R

@Suppress("MemberVisibilityCanBePrivate")
class PrivacyWebViewClient(
    val binding: ProgressBinding,
    val activity: PrivacyPolicyActivity
) : WebViewClient() {

    /**
     * The swipe spinner stays on from page start until finish or error.
     */
    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        binding.refreshLayout.setRefreshing(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        binding.refreshLayout.setRefreshing(false)
    }

    /**
     * A load error of the page itself stops the spinner, shows a network message and closes the
     * activity; a failed image or script of the page is passed over.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (request?.isForMainFrame == false) return
        binding.refreshLayout.setRefreshing(false)
        ActivityUtils.showToast(activity, activity.getString(R.string.msg_network_error))
        activity.finish()
    }
}
