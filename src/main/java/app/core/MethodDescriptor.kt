/*
 * Combines two provider interfaces with read-only type metadata and an optional element.
 */
package app.core

interface MethodDescriptor : TopicsRepositoryProvider, TypeParameterOwner {

    val typeMarker: TypeMarker

    val classifierReferences: List<ClassifierReference>

    val isReified: kotlin.Boolean

    val element: Element?

}
