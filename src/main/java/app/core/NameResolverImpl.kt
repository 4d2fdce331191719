/*
 * Turns an index in a qualified-name table into a path string by walking parent links and looking
 * up each short name in the string table. Package parts are joined with '/', and class and local
 * parts with '.'. For a chain Inner→Outer→b→a, where Outer and Inner are classes and a and b are
 * packages, the result is "a/b/Outer.Inner".
 */
package app.core

import app.core.QualifiedNameTable.QualifiedName.Kind.CLASS
import app.core.QualifiedNameTable.QualifiedName.Kind.LOCAL
import app.core.QualifiedNameTable.QualifiedName.Kind.PACKAGE
import java.util.LinkedList

internal class NameResolverImpl(
    private val strings: StringTable,
    private val qualifiedNames: QualifiedNameTable
) : NameResolver {
    override fun fetchString(i: Int): String {
        val (packages, classifiers) = resolveParts(i)

        val className = classifiers.joinToString(".")
        return if (packages.isEmpty()) className
        else packages.joinToString("/") + '/' + className
    }

    override fun isEnabled(i: Int): Boolean {
        return resolveParts(i).third
    }

    /**
     * Each link is prepended, so the outermost name comes first. The walk ends at parent index -1,
     * and isLocal becomes true if any link is LOCAL. Every call walks the whole chain again.
     */
    private fun resolveParts(i: Int): kotlin.Triple<List<String>, List<String>, Boolean> {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var isLocal = false
        var index = i
        while (index != -1) {
            val proto = qualifiedNames.getQualifiedName(index)
            val string = strings.getString(proto.getShortName())
            when (proto.getKind()!!) {
                CLASS -> classParts.addFirst(string)
                PACKAGE -> packageParts.addFirst(string)
                LOCAL -> {
                    isLocal = true
                    classParts.addFirst(string)
                }
            }
            index = proto.getParentQualifiedName()
        }
        return kotlin.Triple(packageParts, classParts, isLocal)
    }

    override fun getString(i: Int): String {
        return strings.getString(i)
    }
}
