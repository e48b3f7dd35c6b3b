/*
 * One dialog click listener is shared by several dialogs. kind picks the action and target holds
 * the object it acts on. target must be the class that kind expects, or the cast throws
 * ClassCastException. Kind 0 closes the begin-to-use activity. Kinds 1 and 2 forward to a listener
 * stored on the exit-confirm or billing-unavailable dialog. Any other kind runs target as a Thunk.
 */
package app.ui;

import android.content.DialogInterface;

import com.ralravio.ui.activity.BeginToUseActivity;

import app.dialog.BillingUnavailableDialog;
import app.dialog.ExitConfirmDialog;

import app.function2.Thunk;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    // kind selects the handler in onClick; target is the object that handler works on
    public final int kind;
    public final Object target;

    public DialogButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                BeginToUseActivity activity = (BeginToUseActivity) target;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null dialog is tolerated here; the activity is still finished.
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.finish();
                break;
            case 1:
                ExitConfirmDialog exitDialog = (ExitConfirmDialog) target;

                Intrinsics.checkNotNullParameter(exitDialog, "this$0");

                // Unlike case 0 and the default branch, this case does not dismiss the dialog
                // itself; it only calls the listener when one is set.
                ExitConfirmDialog.ExitConfirmListener listener = exitDialog.listener;
                if (listener != null) {
                    listener.onExitConfirmed();
                }
                break;
            case 2:
                BillingUnavailableDialog billingDialog = (BillingUnavailableDialog) target;

                Intrinsics.checkNotNullParameter(billingDialog, "this$0");

                BillingUnavailableDialog.BillingUnavailableListener billingListener = billingDialog.listener;
                if (billingListener != null) {
                    billingListener.onConfirm();
                }
                break;
            default:
                // Any kind other than 0 to 2 lands here; a null target is allowed and then the
                // click only dismisses the dialog.
                Thunk action = (Thunk) target;
                dialog.dismiss();
                if (action != null) {
                    action.invoke();
                }
                break;
        }
    }
}
