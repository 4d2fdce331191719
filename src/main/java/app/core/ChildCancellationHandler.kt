/*
 * Ties a child job to the owning job: owner cancellation reaches the child, and child cancellation
 * is reported back to the owner.
 */
package app.core

class ChildCancellationHandler(
    @JvmField val childJob: ChildJob
) : JobNode(), ChildHandle {
    override fun invoke(cause: Throwable?) { onCancellation(cause) }
    override fun childCancelled(cause: Throwable): Boolean = job.handleChildCancellation(cause)
    override fun onCancellation(cause: Throwable?) { childJob.parentCancelled(job) }
}
