package app.core

import android.content.Context
import android.content.Intent

public abstract class ActivityResultContract<I, O> {
    /**
     * Create an intent that can be used for `Activity#startActivityForResult`
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert result obtained from `Activity#onActivityResult` to O
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Synchronous result when possible to avoid unnecessary round-trip to Activity.
     */
    public open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? = null

    /**
     * The wrapper lets a null O be returned as a real result, distinct from a null return that
     * means no synchronous result.
     */
    public class SynchronousResult<T>(public val value: T)
}
