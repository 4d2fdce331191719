/*
 * Single-method callback that receives a ResultData; as a fun interface it accepts a lambda.
 */
package app.core

fun interface ResultListener2 {
    fun onResult(result: ResultData)
}
