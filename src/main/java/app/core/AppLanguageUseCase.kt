package app.core

/** The interface-language use case is LanguageManager under the name its callers use. */
typealias AppLanguageUseCase = LanguageManager
