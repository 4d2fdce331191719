/*
 * Wraps an output stream to count written bytes and report progress for a batch of requests. Each
 * write goes to the wrapped stream first, then its length is added to the running total and to the
 * progress of the request last chosen through onResult. ProgressCallback listeners are notified
 * once the total has grown by at least the SDK threshold since the last report, or has reached
 * maxProgress. They are notified again on close, after every request's progress has been
 * completed.
 */
package app.core

import android.os.Handler
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream

class ProgressOutputStream @JvmOverloads constructor(
    out: OutputStream,
    private val requests: RequestBatch,
    private val progressMap: Map<RequestItem, RequestProgress>,
    private val maxProgress: Long
) : FilterOutputStream(out), Data {
    var bytesWritten: Long = 0
        private set
    private var lastReportedProgress: Long = 0
    /**
     * This is null until onResult picks a request, or when that request has no entry in
     * progressMap; bytes then count only toward the total.
     */
    private var currentRequestProgress: RequestProgress? = null
    /**
     * The threshold is read once, when the stream is constructed.
     */
    private val threshold: Long = SdkContext.getOnProgressThreshold()
    override fun onResult(request: RequestItem?) {
        currentRequestProgress = if (request != null) progressMap[request] else null
    }

    @Throws(IOException::class)
    override fun close() {
        // The wrapped stream is closed first; if that throws, progress is neither completed nor
        // reported.
        super.close()
        for (p in progressMap.values) {
            p.complete()
        }
        notifyListeners()
    }

    fun addProgress(size: Long) {
        if (currentRequestProgress != null) {
            currentRequestProgress?.addProgress(size)
        }
        bytesWritten += size
        // Example: threshold 100 and last report at 0; writes of 60 and then 50 trigger a report
        // at 110, and any write that reaches maxProgress reports at once.
        if (bytesWritten >= lastReportedProgress + threshold || bytesWritten >= maxProgress) {
            notifyListeners()
        }
    }

    fun getMaxProgress(): Long {
        return maxProgress
    }

    fun notifyListeners() {
        // Nothing is sent unless new bytes were written, so a close after the final report sends
        // no duplicate.
        if (bytesWritten > lastReportedProgress) {
            for (callbackBase in requests.getCallbacks()) {
                if (callbackBase is ProgressCallback) {
                    val callback = callbackBase
                    val callbackHandler: Handler? = requests.getHandler()
                    if (callbackHandler == null) {
                        callback.onProgress(requests, bytesWritten, maxProgress)
                    } else {
                        // The posted lambda reads bytesWritten when it runs on the handler's
                        // thread, which may be later than this report.
                        callbackHandler.post(Runnable { callback.onProgress(requests, bytesWritten, maxProgress) })
                    }
                }
            }
            lastReportedProgress = bytesWritten
        }
    }

    @Throws(IOException::class)
    override fun write(buffer: ByteArray) {
        out.write(buffer)
        addProgress(buffer.size.toLong())
    }

    @Throws(IOException::class)
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        out.write(buffer, offset, length)
        // Only length is counted, not the size of the whole buffer.
        addProgress(length.toLong())
    }

    @Throws(IOException::class)
    override fun write(oneByte: Int) {
        out.write(oneByte)
        addProgress(1)
    }
}
