/*
 * Writes four settings of different types into one holder's store, then collects that store
 * through OnCompletionFlow and prints each emitted item.
 */
package unnamed

import kotlinx.coroutines.runBlocking

fun main() = runBlocking {
    val holder = ContextHolder(AppContext())
    saveFlag("dark", holder, true)(null)
    LongSaveCoroutine("runs", holder, 3)(this)
    DoubleSaveCoroutine("volume", holder, 0.5)(this)
    StringPairCoroutine(holder, "name", "Ada", 0)(this)
    OnCompletionFlow(holder.context.settingsStore) { sink, _ -> sink.emit("done") }.collect { println(it) }
}
