/*
 * Marks a type as Stateful by extending UnderlyingType, adding no members.
 */
package app.core

interface Stateful : UnderlyingType
