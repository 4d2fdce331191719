/*
 * Open subclass of BaseTopicHolder that adds nothing, so others can extend it.
 */
package app.core

open class DefaultTopicHolder : BaseTopicHolder()
