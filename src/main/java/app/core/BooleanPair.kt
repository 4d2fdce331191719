/*
 * Plain holder for two boolean values, first and second.
 */
package app.core

class BooleanPair(val first: Boolean, val second: Boolean)
