/*
 * Receives an OkHttp call's outcome: an IOException failure or a response.
 */
package app.core

import java.io.IOException
import okhttp3.Call
import okhttp3.Response

interface Callback {
    fun onFailure(call: Call, e: IOException)

    @Throws(IOException::class)
    fun onResponse(call: Call, response: Response)
}
