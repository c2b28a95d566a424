package unnamed

// Stores the flag under the given key in the holder's settings store.
internal fun saveFlag(
    path: String,
    receiver: ContextHolder,
    override: Boolean
): suspend (Any?) -> Any? = { _ ->
    val key = PreferenceKey<Boolean>(path)
    receiver.context.settingsStore.edit { preferences ->
        preferences[key] = override
    }
}
