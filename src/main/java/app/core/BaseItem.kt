/*
 * Abstract base type whose subtypes are Annotated, with no members of its own.
 */
package app.core

abstract class BaseItem : Annotated
