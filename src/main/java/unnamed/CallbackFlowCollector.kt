/*
 * Adapts a suspending producer block into a channel-backed flow. Collecting it runs the block
 * against the producer scope, and the block must close the channel before it returns.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

typealias FlowProducer = suspend (ProducerScope<Any?>) -> Unit

@OptIn(InternalCoroutinesApi::class)
class CallbackFlowCollector(
    @JvmField val block: FlowProducer,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<Any?>(context, capacity, onBufferOverflow) {
    @JvmField val producer: FlowProducer = block

    /**
     * Runs the block to its end, then throws IllegalStateException if the channel is still open
     * for send, for example when the block sends values and returns without awaitClose or close.
     */
    override suspend fun collectTo(scope: ProducerScope<Any?>) {
        block(scope)
        check(scope.channel.isClosedForSend) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }

    /**
     * Fusing with another context, capacity or overflow policy builds a new collector around the
     * same block.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) =
        CallbackFlowCollector(block, context, capacity, onBufferOverflow)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
