/*
 * Holds a version counter and a callback that receives an SqlDriver.
 */
package app.core

import com.squareup.sqldelight.db.SqlDriver

class ListenerHolder {
    var version = 0

    lateinit var listener: (SqlDriver) -> Unit
}
