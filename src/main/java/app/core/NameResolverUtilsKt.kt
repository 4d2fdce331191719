/*
 * Read a class ID or a plain name from a NameResolver index.
 */
package app.core

fun NameResolver.readClassId(index: Int): ClassId =
    ClassId.fromString(getQualifiedClassName(index), isLocalClassName(index))

fun NameResolver.readClassName(index: Int): Name = Name.guessByFirstCharacter(getString(index))
