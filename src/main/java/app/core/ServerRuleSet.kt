/*
 * Keeps a process-wide set of named rule sets parsed from a server JSON string, each with
 * comma-split key rules and a value rule. loadRules empties the shared set before parsing, so each
 * call replaces earlier rules, and getNames and copyInstances read the result. Every accessor
 * returns null once CrashShield reports the class or instance as crashed, and reports any
 * throwable it catches.
 */
package app.core

import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException
import org.json.JSONObject

class ServerRuleSet private constructor(private val name: String, private val keyRules: List<String>, private val valRule: String) {
    companion object {
        /**
         * CopyOnWriteArraySet lets readers iterate a snapshot while loadRules clears and refills
         * it.
         */
        private val instances: MutableSet<ServerRuleSet> = CopyOnWriteArraySet()

        fun loadRules(rulesFromServer: String) {
            try {
                // Clearing comes first, so malformed JSON leaves the set empty rather than keeping
                // old rules.
                getInstances()!!.clear()
                parseRules(JSONObject(rulesFromServer))
            } catch (e: JSONException) {
                // skip
            }
        }

        fun getNames() = ServerRuleSet.getInstances()!!.mapTo(HashSet()) { it.getName() }

        fun copyInstances() = ServerRuleSet.getInstances()!!.toHashSet()

        private fun getInstances(): MutableSet<ServerRuleSet>? {
            if (CrashShield.isCrashed(ServerRuleSet::class.java)) {
                return null
            } else {
                try {
                    return instances
                } catch (e: Throwable) {
                    CrashShield.reportCrash(e, ServerRuleSet::class.java)
                    return null
                }
            }
        }

        private fun parseRules(jsonObject: JSONObject) {
            for (name in jsonObject.keys()) {
                val param = jsonObject.optJSONObject(name) ?: continue

                // Entries that are not objects or lack a non-empty "k" are skipped; for example
                // {"a":{"k":"x,y","v":"z"}} yields name a, key rules [x, y] and value rule z.
                val kr = param.optString("k")
                val vr = param.optString("v")

                if (kr.isEmpty()) continue
                getInstances()!!.add(ServerRuleSet(name, kr.split(","), vr))
            }
        }
    }

    fun getKeyRules(): List<String>? {
        return if (CrashShield.isCrashed(this)) {
            null
        } else {
            try {
                // Returns a copy so callers cannot change the stored list.
                ArrayList(this.keyRules)
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                null
            }
        }
    }

    fun getName(): String? {
        return if (CrashShield.isCrashed(this)) {
            null
        } else {
            try {
                this.name
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                null
            }
        }
    }

    fun getValueRule(): String? {
        return if (CrashShield.isCrashed(this)) {
            null
        } else {
            try {
                this.valRule
            } catch (e: Throwable) {
                CrashShield.reportCrash(e, this)
                null
            }
        }
    }
}
