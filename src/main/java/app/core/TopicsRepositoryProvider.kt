package app.core

interface TopicsRepositoryProvider : AnnotatedDeclaration, ModifierListOwner, NamedElement {
    /**
     * Returns a JavaClass. Everything else comes from the three parent interfaces.
     */
    fun getTopicsDataSource(): JavaClass
}
