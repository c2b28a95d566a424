/*
 * Keeps settings in one map that is only reached through the synchronized edit. Each edit applies
 * a block and returns a copy, so a snapshot already handed out never changes. Writes come from
 * action wrappers keyed by request path or from string pairs, and collecting emits one snapshot.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Equality compares only the name, so keys with different T but the same name match one entry.
 */
data class PreferenceKey<T>(@JvmField val name: String)

class Request(@JvmField val path: String)

class WriteAction<T>(@JvmField val request: Request, @JvmField val value: T, @JvmField val extra: Any?)
typealias DoubleWriteAction = WriteAction<Double>
typealias LongWriteAction = WriteAction<Long>

class ActionFlowWrapper(@JvmField val action: WriteAction<*>, @JvmField val next: Any?, @JvmField val count: Int)

// Collecting emits the settings as one map, then completes.
class UpdatableFlow : Flow<Any?> {
    private val values = mutableMapOf<PreferenceKey<*>, Any?>()

    @Synchronized
    fun edit(block: (MutableMap<PreferenceKey<*>, Any?>) -> Unit) = values.also(block).toMap()

    fun update(wrapper: ActionFlowWrapper) = edit { it[PreferenceKey<Any>(wrapper.action.request.path)] = wrapper.action.value }

    /**
     * An empty store emits an empty map, not nothing.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = collector.emit(edit {})
}

class AppContext {
    @JvmField val settingsStore = UpdatableFlow()
}

class ContextHolder(@JvmField val context: AppContext) {
    companion object {
        @JvmStatic
        suspend fun store(holder: ContextHolder, first: String, second: String) =
            holder.context.settingsStore.edit { it[PreferenceKey<String>(first)] = second }
    }
}

object ContextProvider {
    fun flowFor(context: AppContext) = context.settingsStore
}
