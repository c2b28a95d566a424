/*
 * Works like the Double variant but writes a Long: a request for the path is submitted to the
 * context's flow.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LongSaveCoroutine(
    @JvmField val path: String,
    @JvmField val holder: ContextHolder,
    @JvmField val value: Long
) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val request = Request(path)
        return ContextProvider.flowFor(holder.context).update(ActionFlowWrapper(LongWriteAction(request, value, null), null, 1))
    }
}
