/*
 * Tests the save coroutines, callback and completion flows, resuming, error handling and the scope
 * guard, each on a fresh AppContext store. The completion cases check emit order, suppressed
 * causes and refused emissions.
 */
package unnamed

import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.channels.BufferOverflow
import kotlin.test.*

class JobsTest {
    private fun callbackFlow(block: FlowProducer) =
        CallbackFlowCollector(block, Dispatchers.Default, 9, BufferOverflow.SUSPEND)

    @Test
    fun saves() = runBlocking {
        val holder = ContextHolder(AppContext())
        saveFlag("dark", holder, true)(null)
        LongSaveCoroutine("runs", holder, 3)(this)
        DoubleSaveCoroutine("volume", holder, 0.5)(this)
        StringPairCoroutine(holder, "name", "Ada", 0)(this)
        val saved = mapOf("dark" to true, "runs" to 3L, "volume" to 0.5, "name" to "Ada")
        // Keys are reduced to their names; the Int 3 must come back as the Long 3L, and a fresh
        // context stores nothing.
        assertEquals(saved, (ContextProvider.flowFor(holder.context).single() as Map<PreferenceKey<*>, *>).mapKeys { it.key.name })
        assertEquals(emptyMap<Any, Any>(), ContextProvider.flowFor(AppContext()).single())
    }

    @Test
    fun callbackFlowCollects() = runBlocking {
        assertEquals(listOf(1, 2, 3), callbackFlow { for (i in 1..3) it.channel.send(i); it.channel.close() }.toList())
        val open = callbackFlow { it.channel.send(1) }
        // A producer that never closes its channel must fail with a message naming awaitClose.
        assertContains(assertFailsWith<IllegalStateException> { open.toList() }.message!!, "awaitClose")
    }

    @Test
    fun completion() = runBlocking<Unit> {
        val ends = OnCompletionFlow(AppContext().settingsStore) { sink, cause -> sink.emit(cause ?: "done") }
        // Normal completion passes a null cause, so the store's map comes first and then "done".
        assertEquals(listOf(emptyMap<Any, Any>(), "done"), ends.toList())
        val failure = RuntimeException()
        val own = IllegalStateException()
        var seen: Throwable? = null
        val flow = OnCompletionFlow(AppContext().settingsStore) { _, cause -> seen = cause; throw own }
        assertSame(own, assertFailsWith<IllegalStateException> { flow.collect { throw failure } })
        assertSame(failure, seen)
        // The handler sees the collector's failure, its own exception is the one thrown, and the
        // failure is attached to it as suppressed.
        assertSame(failure, own.suppressed.single())
        val other = OnCompletionFlow(AppContext().settingsStore) { sink, _ -> coroutineScope { launch { sink.emit(1) } } }
        // Emitting from a launched child coroutine must be refused.
        assertFailsWith<IllegalStateException> { other.toList() }
    }

    @Test
    fun resume() = runBlocking {
        assertEquals("loaded", ResumeCoroutine { "loaded" }())
    }

    @Test
    fun errorAction() = runBlocking {
        var runs = 0
        val handler = FailureHandler { runs++ }
        assertEquals(listOf(1), flow { emit(1); error("") }.catch(handler.errorAction()).toList())
        assertEquals(listOf(2), flowOf(2).catch(handler.errorAction()).toList())
        // Values emitted before the error still arrive, and the handler runs only for the failing
        // flow.
        assertEquals(1, runs)
    }

    @Test
    fun scopeGuard() = runBlocking<Unit> {
        val scope = ScopeWrapper(Dispatchers.Default)
        scopeGuard(scope, false)
        scope.closed.set(true)
        // Once closed is set, the guard must throw.
        assertFailsWith<IllegalStateException> { scopeGuard(scope, false) }
    }
}
