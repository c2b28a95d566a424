package unnamed

// kotlinx.coroutines types under the names that the files use.
typealias FlowContext = kotlin.coroutines.CoroutineContext
typealias OverflowPolicy = kotlinx.coroutines.channels.BufferOverflow
typealias TaskScope = kotlinx.coroutines.CoroutineScope
typealias DataFlow = kotlinx.coroutines.flow.Flow<Any?>
typealias FlowCollectorSink = kotlinx.coroutines.flow.FlowCollector<Any?>

fun interface FlowSource { suspend fun load(): Any? }

fun interface FailureHandler { fun handle() }

class ScopeWrapper(@JvmField val context: FlowContext) {
    @JvmField val closed = java.util.concurrent.atomic.AtomicBoolean()
}
