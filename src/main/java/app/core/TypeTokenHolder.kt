/*
 * Anonymous subclass instance of ProviderHost.Provider, typed with AlwaysTrueBase.
 */
package app.core

val typeToken: ProviderHost.Provider<AlwaysTrueBase> = object : ProviderHost.Provider<AlwaysTrueBase>() {}
