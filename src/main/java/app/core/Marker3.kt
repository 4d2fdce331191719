/*
 * Declares an empty marker interface; implementing it only tags a type.
 */
package app.core

interface Marker3
