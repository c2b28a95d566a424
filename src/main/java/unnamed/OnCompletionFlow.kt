/*
 * Runs a completion action after the upstream flow has been collected into the sink. On failure,
 * the action is called through invokeSafely with the wrapped error, and then the error is
 * rethrown. On success, the action gets a checked collector and a null cause.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnCompletionFlow(
    @JvmField val upstream: UpdatableFlow,
    @JvmField val action: CompletionHandler
) : Flow<Any?> {

    override suspend fun collect(sink: FlowCollector<Any?>) {
        try {
            upstream.collect(sink)
        } catch (throwable: Throwable) {
            // The action sees the failure before it is rethrown.
            CompletionSupport.invokeSafely(WrappedThrowable(throwable), action, throwable)
            throw throwable
        }

        val collector = CheckedCollector(sink, coroutineContext)
        try {
            action.handle(collector, null)
        } finally {
            // The collector is released even if the action throws.
            collector.release()
        }
    }
}
