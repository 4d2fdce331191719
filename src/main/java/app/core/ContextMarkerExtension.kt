/*
 * Declares an interface adding no members beyond those inherited from TypeConstructor.
 */
package app.core

interface ContextMarkerExtension : TypeConstructor {

}
