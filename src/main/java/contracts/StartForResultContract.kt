package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Starts the given intent for a result and hands back the result code with its data.
 */
class StartForResultContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * Every step goes to the AndroidX contract; the input intent is launched as given.
     */
    private val contract = ActivityResultContracts.StartActivityForResult()

    override fun createIntent(context: Context, input: Intent): Intent =
        contract.createIntent(context, input)

    /**
     * The result code comes through unchanged, cancelled included, so callers check it.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
        contract.parseResult(resultCode, intent)
}
