/*
 * An ArrayList of Node with a chosen initial capacity that can also be used as a NodeCollection.
 */
package app.core

class NodeArrayList(initialCapacity: Int): ArrayList<Node>(initialCapacity), NodeCollection
