/*
 * SessionLength is a computed getter that always returns the fixed value 60.
 */
package app.core

object TrainingConstants {
    val SessionLength: Int
        get() {
            return 60
        }
}
