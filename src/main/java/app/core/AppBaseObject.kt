/*
 * Declares an open subclass of BaseModel2 with no members of its own, for other types to extend.
 */
package app.core

open class AppBaseObject : BaseModel2()
