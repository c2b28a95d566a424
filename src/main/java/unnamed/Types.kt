/*
 * Declares a suspending loader, a failure callback, and a context wrapper with an atomic closed
 * flag.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

fun interface FlowSource { suspend fun load(): Any? }

fun interface FailureHandler { fun handle() }

class ScopeWrapper(@JvmField val context: CoroutineContext) {
    @JvmField val closed = java.util.concurrent.atomic.AtomicBoolean()
}
