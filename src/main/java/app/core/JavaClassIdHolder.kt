/*
 * Holds one shared FqName for the java.lang.Class type.
 */
package app.core

object JavaClassIdHolder {
    val javaLangClassId = FqName("java.lang.Class")
}
