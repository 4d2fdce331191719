/*
 * Holds optional user and device ids plus user properties, defaulting to null and empty.
 */
package app.core

data class Identity(val userId: String? = null,
                    val deviceId: String? = null,
                    val userProperties: Map<String, Any> = emptyMap())
