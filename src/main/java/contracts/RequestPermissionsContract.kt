package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Requests runtime permissions and hands back each permission with whether it was granted;
 * permissions already granted answer at once without a request.
 */
class RequestPermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    /**
     * Every step goes to the AndroidX contract, so results match RequestMultiplePermissions.
     */
    private val contract = ActivityResultContracts.RequestMultiplePermissions()

    override fun createIntent(context: Context, input: Array<String>): Intent =
        contract.createIntent(context, input)

    /**
     * When all are already granted, the answer comes back without a launch. Null means the request
     * goes out.
     */
    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? = contract.getSynchronousResult(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> =
        contract.parseResult(resultCode, intent)
}
