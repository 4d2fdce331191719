/*
 * Gives the subpackage names of a package name; the nested object always returns an empty list.
 */
package app.core

interface SubpackageNameProvider {
    object EmptySubpackageNameProvider : SubpackageNameProvider {
        override fun getSubpackageNames(packageFqName: String): List<String> = emptyList()
    }

    fun getSubpackageNames(packageFqName: String): List<String>
}
