/*
 * Builds a request for the path and submits a Double write to the flow for the holder's context,
 * returning what update returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DoubleSaveCoroutine(
    @JvmField val path: String,
    @JvmField val holder: ContextHolder,
    @JvmField val value: Double
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val request = Request(path)
        return ContextProvider.flowFor(holder.context).update(ActionFlowWrapper(DoubleWriteAction(request, value, null), null, 1))
    }
}
