/*
 * Node that is both provider and type-parameter owner, listing child classifier references.
 */
package app.core

interface TreeNode : TopicsRepositoryProvider, TypeParameterOwner {
    val children: List<ClassifierReference>
}
