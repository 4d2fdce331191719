package app.core

/**
 * Создать scope с родителем [parent] (может быть `null`).
 */
public fun createScope(parent: CoroutineScopeOwner? = null): Job = ScopeImpl(parent)
