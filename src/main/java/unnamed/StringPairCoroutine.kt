/*
 * Passes the holder and both strings to ContextHolder.store when invoked; the given scope plays no
 * part in the call.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StringPairCoroutine(
    @JvmField val holder: ContextHolder,
    @JvmField val first: String,
    @JvmField val second: String,
    // Both modes run the same store.
    @JvmField val mode: Int
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        ContextHolder.store(holder, first, second)
    }
}
