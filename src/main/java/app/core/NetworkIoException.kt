/*
 * IOException subtype with no message or cause, so catchers can tell it apart only by its type.
 */
package app.core

import java.io.IOException

class NetworkIoException : IOException()
