package unnamed

// Stores the flag under the given key in the holder's settings store.
internal fun saveFlag(
    path: String,
    holder: ContextHolder,
    value: Boolean
): suspend (Any?) -> Any? = { _ ->
    val key = PreferenceKey<Boolean>(path)
    holder.context.settingsStore.edit { preferences ->
        preferences[key] = value
    }
}
