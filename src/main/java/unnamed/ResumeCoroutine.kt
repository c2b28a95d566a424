/*
 * Suspends on the source's load and returns its result unchanged.
 */
package unnamed

class ResumeCoroutine(
    @JvmField val source: FlowSource
) {
    suspend operator fun invoke(): Any? {
        return source.load()
    }
}
