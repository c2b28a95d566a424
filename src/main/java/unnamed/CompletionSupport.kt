package unnamed

import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

fun interface CompletionHandler { suspend fun handle(sink: FlowCollectorSink, cause: Throwable?) }

class WrappedThrowable(@JvmField val throwable: Throwable) : FlowCollectorSink {
    override suspend fun emit(value: Any?) = throw throwable
}

object CompletionSupport {
    suspend fun invokeSafely(sink: FlowCollectorSink, action: CompletionHandler, cause: Throwable) {
        try {
            action.handle(sink, cause)
        } catch (e: Throwable) {
            if (e !== cause) e.addSuppressed(cause)
            throw e
        }
    }
}

// Refuses emissions after release or from another coroutine.
class CheckedCollector(@JvmField val sink: FlowCollectorSink, @JvmField val context: FlowContext) : FlowCollectorSink {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released && coroutineContext[Job] === context[Job]) { "Emission refused" }
        sink.emit(value)
    }

    fun release() { released = true }
}
