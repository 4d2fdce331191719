package app.core

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/*
 * The names under which views look up their Hilt entry points (interfaces annotated
 * @EntryPoint @InstallIn(SingletonComponent::class)); each is EntryPointAccessors.fromApplication,
 * which goes to the application context itself.
 */

object EntryPointHelper {
    fun <T : Any> fromApplication(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)
}

object EntryPointResolver {
    fun <T : Any> fromApplication(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)
}

object EntryPointLocator {
    fun <T : Any> get(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)

    fun <T : Any> findService(context: Context, entryPoint: Class<T>): T = get(context, entryPoint)
}

object EntryPointAccessor {
    fun <T : Any> get(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)
}

object ServiceLocator {
    fun <T : Any> get(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)
}

object ComponentLocator {
    fun <T : Any> get(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)
}

object Injector {
    fun <T : Any> get(context: Context, entryPoint: Class<T>): T = EntryPointAccessors.fromApplication(context, entryPoint)
}

inline fun <reified T : Any> Context.entryPointOf(): T = EntryPointAccessors.fromApplication(this, T::class.java)

/** A dependency handed on unresolved: get() resolves it when first needed. */
typealias DependencyProvider<T> = javax.inject.Provider<T>
