package unnamed

import kotlinx.coroutines.withContext

// Runs the handler's own step whenever an error reaches the collector.
internal fun FailureHandler.errorAction(): suspend (Any?, Throwable) -> Unit = { _, _ ->
    handle()
}

// Switches to the scope's context, refusing scopes that are already closed.
internal val scopeGuard: suspend (ScopeWrapper, Boolean) -> Any? = { scope, _ ->
    check(!scope.closed.get()) { "This scope has already been closed." }
    withContext(scope.context) {}
}
