/*
 * Runs the first-launch consent screen: once privacy is agreed it forwards straight to
 * MainActivity, otherwise it shows a welcome line, a privacy sentence with a clickable span and a
 * checkbox that gates the begin button. createContentView must run before initViews, which fills
 * the lateinit binding's views and registers the two result launchers. Agreement is recorded only
 * by permissionGrantedAction, which checkStoragePermissions runs once storage access is in place,
 * so a later launch is redirected by shouldSkipLayout.
 */
package com.ralravio.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import bindings.BeginToUseBinding
import callbacks.ResultHandler
import com.ralravio.ui.view.CheckBox
import app.ui.BaseToolbarActivity
import app.ui.BeginToUseDialogListener
import app.ui.DialogButtonListener
import app.ui.MainClickListener
import app.ui.StoragePermissionCallback
import app.ui.ViewClickListener
import app.compat.ColorCompat
import contracts.RequestPermissionsContract
import contracts.StartForResultContract
import app.util.ColorClickableSpan
import app.util.Permissions
import helper.StorageAccess
import permissions.PermissionUtils
import app.prefs.AppPrefs
import recover.restore.undelete.photo.video.file.R
import app.util2.ActivityUtils
import util.ViewUtils as ViewFinder

class BeginToUseActivity : BaseToolbarActivity() {
    private lateinit var binding: BeginToUseBinding
    @JvmField
    var activityLauncher: ActivityResultLauncher<*>? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Null until initViews assigns it, so a checkStoragePermissions call before that does nothing
     * on the granted path.
     */
    var permissionGrantedAction: (() -> Unit)? = null

    /**
     * Returns true when privacy was already agreed, after starting MainActivity and finishing; the
     * flag is set only by permissionGrantedAction below.
     */
    override fun shouldSkipLayout(): Boolean {
        if (AppPrefs.privacyAgreed) {
            ActivityUtils.startActivity(this, Intent(this, MainActivity::class.java))
            finish()
            return true
        }
        return false
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.activity_begin_to_use, null, false)
        // id always holds the ID of the lookup about to run, so when one fails the exception below
        // names that first missing view.
        var id = R.id.begin_button
        val button = ViewFinder.findChildViewById(view, R.id.begin_button) as Button?
        if (button != null) {
            id = R.id.checkbox
            val checkBox = ViewFinder.findChildViewById(view, R.id.checkbox) as CheckBox?
            if (checkBox != null) {
                id = R.id.privacy_container
                if (ViewFinder.findChildViewById(view, R.id.privacy_container) as LinearLayout? != null) {
                    id = R.id.privacy_text_view
                    val privacyTextView = ViewFinder.findChildViewById(view, R.id.privacy_text_view) as TextView?
                    if (privacyTextView != null) {
                        id = R.id.welcome_text_view
                        val welcomeTextView = ViewFinder.findChildViewById(view, R.id.welcome_text_view) as TextView?
                        if (welcomeTextView != null) {
                            val root = view as FrameLayout
                            binding = BeginToUseBinding(root, button, checkBox, privacyTextView, welcomeTextView)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        binding.welcomeTextView.text = getString(R.string.welcome_to_use, getString(R.string.app_name))

        val privacyTextView = binding.privacyTextView
        val text = getString(R.string.continue_to_agree_privacy_policy)
        val color = ColorCompat.getColor(this, R.color.colorPrimary)
        val clickListener = MainClickListener(0, this)
        // The clickable part of the text is marked with square brackets
        val start = text.indexOf("[")
        // The -1 accounts for the removed "[" shifting later text left: for "Read [policy] now",
        // start is 5 and "]" is at 12, so end is 11 and the span covers "policy" in "Read policy
        // now". Missing or misordered brackets fail the check and the text is shown plain.
        val end = text.indexOf("]") - 1
        if (start >= 0 && start < end) {
            val spannable = SpannableString(text.replace("[", "").replace("]", ""))
            spannable.setSpan(ColorClickableSpan(clickListener, spannable, color), start, end, 18)
            // LinkMovementMethod routes touches to the clickable span, and the transparent
            // highlight color hides the tint when the link is pressed.
            privacyTextView.movementMethod = LinkMovementMethod.getInstance()
            privacyTextView.text = spannable
            privacyTextView.highlightColor = ColorCompat.getColor(this, R.color.transparent)
        } else {
            privacyTextView.text = text
        }

        // Unchecking disables the begin button, and each change is persisted in AppPrefs.
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.beginButton.isEnabled = isChecked
            AppPrefs.privacyCheckboxChecked = isChecked
        }

        binding.checkbox.setChecked(true)
        binding.beginButton.setOnClickListener(beginClickListener)

        permissionGrantedAction = {
            AppPrefs.privacyAgreed = true
            ActivityUtils.startActivity(this, Intent(this, MainActivity::class.java))
            finish()
        }

        // Registered during initViews; the result of permissionLauncher goes through
        // StoragePermissionCallback, and checkStoragePermissions uses that launcher only below API
        // 30.
        activityLauncher = registerForActivityResult(StartForResultContract(), ResultHandler(12, this))
        val storageCallback = StoragePermissionCallback(this)
        permissionLauncher = registerForActivityResult(RequestPermissionsContract(), ResultHandler(13, storageCallback))
    }

    private val beginClickListener = ViewClickListener(VALUE, this)

    /**
     * On API 30 and above, storage counts as granted when StorageAccess.useManageStorage selects
     * all-files access and it is granted, or otherwise when both the read and the write permission
     * are held; if not, a dialog asks the user to allow it. Below API 30, missing permissions are
     * requested through permissionLauncher after an analytics event is logged. When access is
     * already present, permissionGrantedAction runs.
     */
    fun checkStoragePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            if (!(if (StorageAccess.useManageStorage(this)) Environment.isExternalStorageManager() else PermissionUtils.hasPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) || !(if (StorageAccess.useManageStorage(this)) Environment.isExternalStorageManager() else PermissionUtils.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.warn_allow_storage_permissions)
                builder.setPositiveButton(R.string.confirm, BeginToUseDialogListener(this))
                builder.setNegativeButton(
                    R.string.btn_cancel,
                    DialogButtonListener(0, this)
                )
                builder.create().show()
            } else {
                permissionGrantedAction?.invoke()
            }
        } else if (PermissionUtils.hasPermissions(
                applicationContext,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            permissionGrantedAction?.invoke()
        } else if (android.os.Build.VERSION.SDK_INT < 30) {
            Analytics.getInstance()
                .logEvent("request_storage_permission", null)
            permissionLauncher?.launch(Permissions.storagePermissions)
        }
    }

    companion object {
        private const val VALUE = 1
    }
}
