/*
 * Decides whether the current device gets the hard-block paywall flag by matching it against
 * device lists read from JSON assets. `scheduleCheck` is the entry point: it runs `checkDevices`
 * on an IO thread. `checkDevices` loads each list with `loadDeviceList` and tests it with
 * `matchesCurrentDevice`, then writes the combined result into the preference-backed property.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PaywallDeviceChecker @Inject constructor(
    private val context: Context,
    appPreferences: PreferenceStore) {

    companion object {

        val deviceModels = mapOf(
            "Pixel 6" to listOf("Pixel 6"),
            "Galaxy S10e" to listOf("SM-G970F", "SM-G970F/DS"),
            "Galaxy A40" to listOf("SM-A405FM"),
            "a40" to listOf("SM-A405FM"),
            "Galaxy A51" to listOf("SM-A515F"),
            "Redmi Note 9" to listOf("M2003J15S\u0421", "M2003J15SG")
        )
    }

    private class DeviceMapTypeToken : TypeToken<Map<String, List<String>>>()

    /**
     * Reads and writes of this property go through the delegate from
     * `appPreferences.isHardBlockPaywall()`.
     */
    private var isPaywallHardBlock: Boolean by appPreferences.isHardBlockPaywall()

    private fun checkDevices() {

        val expensiveList = loadDeviceList("json/expensive_devices.json")
        val middleList = loadDeviceList("json/middle_devices.json")

        /**
         * `||` short-circuits, so the middle list is only tested when no expensive entry matched.
         */
        isPaywallHardBlock = matchesCurrentDevice(expensiveList) ||
                             matchesCurrentDevice(middleList)    ||
                             matchesCurrentDevice(emptyMap())
    }

    @SuppressLint("CheckResult")
    fun scheduleCheck() {
        // Fire-and-forget: a missing asset or malformed JSON throws before the assignment, so the
        // flag keeps its previous value and the error is only printed.
        val completable = Completable.fromAction { checkDevices() }
        completable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
    }

    /**
     * The `TypeToken` subclass keeps the generic type at runtime, so the JSON must be an object
     * whose values are string arrays.
     */
    fun loadDeviceList(path: String): Map<String, List<String>> =
        Gson().fromJson(context.assets.readAssetText(path), DeviceMapTypeToken().type)


    /**
     * Case-insensitive against both key and models. For example, entry "Galaxy A51" with model
     * "SM-A515F" matches a device whose `Build.MODEL` is "sm-a515f". An empty map gives false.
     */
    fun matchesCurrentDevice(devices: Map<String, List<String>>): Boolean =
        devices.any { (key, validModels) ->
            key.equals(Build.DEVICE, true) ||
            key.equals(Build.MODEL, true)  ||
            validModels.any { it.equals(Build.DEVICE, true) } ||
            validModels.any { it.equals(Build.MODEL, true) }
        }


    /**
     * `use` closes the reader even when reading throws.
     */
    fun AssetManager.readAssetText(fileName: String): String = open(fileName).bufferedReader().use { it.readText() }
}
