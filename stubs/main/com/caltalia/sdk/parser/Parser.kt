// Stand-in for com.caltalia.sdk.parser.Parser of the Caltalia SDK (not served by any registry):
// reads the JSON the SDK's server sends.
package com.caltalia.sdk.parser

import org.json.JSONArray
import org.json.JSONObject

class Parser {
    /** A JSON object as a map (nested objects and arrays as maps and lists); blank text gives an empty map. */
    fun parseObject(json: String?): Map<String, Any?> =
        if (json.isNullOrBlank()) emptyMap() else toMap(JSONObject(json))

    private fun toMap(o: JSONObject): Map<String, Any?> =
        o.keys().asSequence().associateWith { toValue(o.get(it)) }

    private fun toValue(v: Any?): Any? = when (v) {
        is JSONObject -> toMap(v)
        is JSONArray -> (0 until v.length()).map { toValue(v.get(it)) }
        JSONObject.NULL -> null
        else -> v
    }
}
