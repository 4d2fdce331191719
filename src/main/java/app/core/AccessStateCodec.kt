/*
 * Maps each of the three AppAccessState kinds to one flat JSON object tagged by its "type" key,
 * and back again. encode and decode must name the same keys. decode turns every parse failure into
 * DecodeException, so callers handle one exception type.
 */
package app.core

import com.daldano.billing.data.AppAccessState
import org.json.JSONException
import org.json.JSONObject

/** Stores an [AppAccessState] as a JSON string (PreferenceStore.appStateString) and reads it back. */
object AccessStateCodec {

    /**
     * A null cause means the JSON parsed but its type tag names no known kind.
     */
    class DecodeException(cause: Throwable?) : Exception(cause)

    /** Until the first real check: a free trial whose visits AccessStateManager counts anew. */
    fun defaultState(): AppAccessState = AppAccessState.FreeTrial(0, false)

    /**
     * For example, FreeTrial(3, false) becomes {"type":"trial","days":3,"offer":false}.
     */
    fun encode(state: AppAccessState): String = JSONObject().apply {
        when (state) {
            is AppAccessState.FreeTrial -> put(TYPE, "trial").put("days", state.daysToExpiration).put("offer", state.hasActivatedOffer)
            is AppAccessState.Expired -> put(TYPE, "expired").put("offer", state.hasActivatedOffer).put("onlyTrial", state.hasOnlyTrialSubscription)
            is AppAccessState.PaidAccess -> put(TYPE, "paid").put("lifetime", state.isLifetimeAccess).put("subscription", state.isSubscription)
                .put("purchased", state.purchaseTimestampMillis).put("period", state.configuredSubscriptionPeriod)
                .put("trialDays", state.configuredTrialDays).put("renewing", state.isAutoRenewing)
                .put("trialActive", state.isTrialActive).put("daysRemaining", state.daysRemaining)
        }
    }.toString()

    /** @throws DecodeException for an empty or unreadable string */
    fun decode(value: String): AppAccessState = try {
        val json = JSONObject(value)
        // A missing type key throws JSONException here, which the catch below turns into
        // DecodeException.
        when (json.getString(TYPE)) {
            "trial" -> AppAccessState.FreeTrial(json.getInt("days"), json.getBoolean("offer"))
            "expired" -> AppAccessState.Expired(json.getBoolean("offer"), json.getBoolean("onlyTrial"))
            "paid" -> AppAccessState.PaidAccess(
                json.getBoolean("lifetime"), json.getBoolean("subscription"), json.getLong("purchased"),
                json.getString("period"), json.getString("trialDays"), json.getBoolean("renewing")
            ).apply {
                // These two values are set after construction because the PaidAccess constructor
                // called here takes only six arguments.
                isTrialActive = json.getBoolean("trialActive")
                daysRemaining = json.getInt("daysRemaining")
            }
            else -> throw DecodeException(null)
        }
    } catch (e: JSONException) {
        throw DecodeException(e)
    }

    private const val TYPE = "type"
}
