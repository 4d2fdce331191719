/*
 * Marker type for annotated declarations; it adds no members of its own.
 */
package app.core

interface TypeMarker : AnnotatedDeclaration
