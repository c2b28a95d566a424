package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

typealias FlowProducer = suspend (ProducerHandle) -> Unit

class ProducerHandle(@JvmField val channel: Channel<Any?>)

fun Channel<*>.isClosedForSend() = isClosedForSend

abstract class ChannelFlowBase(
    @JvmField val context: FlowContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: OverflowPolicy
) : DataFlow {
    abstract suspend fun collectTo(scope: ProducerHandle)

    // Emits what collectTo, in a child coroutine, sends until the channel closes.
    override suspend fun collect(collector: FlowCollectorSink) = coroutineScope {
        val channel = Channel<Any?>(capacity, onBufferOverflow)
        launch(context) { collectTo(ProducerHandle(channel)) }
        for (value in channel) collector.emit(value)
    }
}
