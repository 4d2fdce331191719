/*
 * IOException for a reset stream, carrying the ErrorCode in its message.
 */
package app.core

import java.io.IOException

class StreamResetException(val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
