/*
 * Adapts DataProvider annotations to QualifierAnnotationResolver. It reads meta-annotations from
 * the resolved annotation class and names the type by its fqName. It also flattens argument values
 * into strings made from enum entry names, recursing through arrays.
 */
package app.core

internal class JavaTypeEnhancementCollector(javaTypeEnhancementState: JavaTypeEnhancementState) :
    QualifierAnnotationResolver<DataProvider>(javaTypeEnhancementState) {
    override fun getAnnotationsOf(dataProvider: DataProvider): Iterable<DataProvider> {
        // If no annotation class resolves, this yields an empty list, not null.
        return DescriptorUtils.getAnnotationClass(dataProvider)?.annotations ?: emptyList()
    }

    override fun getEnhancedType(dataProvider: DataProvider): FqName? {
        return dataProvider.fqName
    }

    /**
     * Throws if no annotation class resolves.
     */
    override fun getAnnotationDefault(dataProvider: DataProvider) = DescriptorUtils.getAnnotationClass(dataProvider)!!

    // With withDefault set, only the arguments of the default member are collected
    override fun collectAnnotationStrings(
        dataProvider: DataProvider, withDefault: Boolean
    ): Iterable<String> {
        return ArrayList<String>().apply {
            for ((key, value) in dataProvider.valueArguments) addAll(
                if (withDefault && key != AnnotationNames.DEFAULT_MEMBER_NAME) emptyList()
                else extractStrings(value)
            )
        }
    }

    /**
     * Nested arrays flatten in order, and constants of any other kind add nothing. For example, an
     * array holding two enum entries yields their two identifiers.
     */
    private fun extractStrings(constant: ValueWrapper<*>): List<String> = when (constant) {
        is ArrayConstant -> ArrayList<String>().apply {
            for (item in constant.value as Iterable<ValueWrapper<*>>) addAll(
                extractStrings(item)
            )
        }

        is EnumConstant -> listOf(constant.entryName.identifier)
        else -> emptyList()
    }
}
