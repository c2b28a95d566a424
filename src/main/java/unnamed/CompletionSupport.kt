/*
 * Runs completion callbacks that receive a sink and the completion cause; invokeSafely rethrows a
 * handler's own failure with that cause attached as suppressed. WrappedThrowable rethrows its
 * throwable on any emit, while CheckedCollector forwards emits only until released and only from
 * its context's Job.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

fun interface CompletionHandler { suspend fun handle(sink: FlowCollector<Any?>, cause: Throwable?) }

class WrappedThrowable(@JvmField val throwable: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw throwable
}

object CompletionSupport {
    suspend fun invokeSafely(sink: FlowCollector<Any?>, action: CompletionHandler, cause: Throwable) {
        try {
            action.handle(sink, cause)
        } catch (e: Throwable) {
            // Skipped when they are the same object, since a throwable cannot suppress itself.
            if (e !== cause) e.addSuppressed(cause)
            throw e
        }
    }
}

// Refuses emissions after release or from another coroutine.
class CheckedCollector(@JvmField val sink: FlowCollector<Any?>, @JvmField val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        // A coroutine launched inside has its own Job, so its emits fail this check.
        check(!released && coroutineContext[Job] === context[Job]) { "Emission refused" }
        sink.emit(value)
    }

    fun release() { released = true }
}
