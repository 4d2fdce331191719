/*
 * Lazily walks a file tree as a sequence of files, either top-down or bottom-up. Each iterator
 * keeps a stack of walk nodes. A directory node hands out its own root once and its listed
 * children one at a time, and the iterator pushes a new node for each child directory until
 * maxDepth is reached. Optional callbacks run when a directory is entered (returning false skips
 * it), when it is left, or when its listing fails. Only the private constructor sets callbacks or
 * depth; the public one leaves them null and the depth unlimited.
 */
package app.core

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.io.AccessDeniedException
import kotlin.io.FileWalkDirection
import kotlin.sequences.Sequence

class FileTreeWalk private constructor(
    private val start: File,
    private val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Integer.MAX_VALUE
) : Sequence<File> {

    /**
     * Builds a walk with no callbacks and no depth limit.
     */
    constructor(start: File, direction: FileWalkDirection) : this(start, direction, null, null, null)

    /**
     * Each call starts a fresh, independent traversal from start, so the sequence can be iterated
     * more than once.
     */
    override fun iterator(): Iterator<File> = FileTreeWalkIterator()

    private abstract class WalkNode(val root: File) {
        abstract fun step(): File?
    }

    private abstract class DirectoryNode(rootDir: File) : WalkNode(rootDir)

    private inner class FileTreeWalkIterator : AbstractIterator<File>() {
        /**
         * The stack size equals the nesting depth of the directory being walked, with the start
         * node at the bottom.
         */
        private val stack = ArrayDeque<WalkNode>()

        init {
            // Add first element to iterator
            when {
                // When start is neither a directory nor a file, for example a missing path, the
                // sequence is empty.
                start.isDirectory -> stack.push(createNode(start))
                start.isFile -> stack.push(FileNode(start))
                else -> done()
            }
        }

        override fun computeNext() {
            val next = nextFile()
            if (next != null)
                setNext(next)
            else
                done()
        }

        private fun createNode(root: File): DirectoryNode = when (direction) {
            FileWalkDirection.TOP_DOWN -> TopDownDirectoryNode(root)
            FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryNode(root)
        }

        /**
         * Steps the top node repeatedly, and a null step pops that exhausted node so its parent
         * resumes. A child directory is not returned directly; it gets its own node pushed, and
         * that node reports it in the position its direction chooses, so each directory is
         * reported once.
         */
        private fun nextFile(): File? {
            while (true) {
                val state = stack.peek() ?: break
                val node = state.step()
                if (node == null) {
                    stack.pop()
                } else {
                    // File/directory node returned
                    if (node == state.root || !node.isDirectory || stack.size >= maxDepth)
                        return node
                    // Example: with maxDepth 1 the stack holds only the start node, so 1 >= 1
                    // returns its child directories as plain entries without descending into them.
                    stack.push(createNode(node))
                }
            }
            return null
        }

        /**
         * Implementation of bottom-up directory walk.
         */
        private inner class BottomUpDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {
            private var visited = false
            private var files: Array<File>? = null
            private var index = 0
            private var failed = false

            /**
             * Lists the children on the first call, yields each of them, then yields the root,
             * then calls onLeave and ends. Because nextFile pushes a node for each child
             * directory, a directory's whole contents come out before the directory itself.
             */
            override fun step(): File? {
                // The failed flag stops a second listing attempt after listFiles returns null; the
                // node then yields only its root and leaves. If onEnter returns false, the
                // directory is skipped entirely and onLeave is not called.
                if (!failed && files == null) {
                    if (onEnter?.invoke(root) == false) {
                        return null
                    } else {
                        files = root.listFiles()
                        if (files == null) {
                            onFail?.invoke(
                                root,
                                AccessDeniedException(root, null, "Cannot list files in a directory")
                            )
                            failed = true
                        }
                    }
                }
                val fs = files
                // Here fs is null only after a failed listing, and the root is still reported
                // once.
                if (fs != null && index < fs.size) {
                    return fs[index++]
                } else if (!visited) {
                    visited = true
                    return root
                } else {
                    onLeave?.invoke(root)
                    return null
                }
            }
        }

        /**
         * Implementation of top-down directory walk.
         */
        private inner class TopDownDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {
            private var visited = false
            private var files: Array<File>? = null
            private var index = 0

            /**
             * Yields the root first, once onEnter accepts it, and lists the children only on the
             * next call, then yields them one by one and finally calls onLeave. An empty or
             * unreadable directory calls onLeave right after its root, and an unreadable one calls
             * onFail before that.
             */
            override fun step(): File? {
                if (!visited) {
                    // Rejecting the directory in onEnter drops it and its whole subtree, and
                    // onLeave is not called.
                    if (onEnter?.invoke(root) == false) {
                        return null
                    } else {
                        visited = true
                        return root
                    }
                } else {
                    return if (files?.let { index < it.size } == true) {
                        files!![index++]
                    } else if (files == null) {
                        files = root.listFiles()
                        if (files == null) {
                            onFail?.invoke(root, AccessDeniedException(root, null, "Cannot list files in a directory"))
                        }
                        if (files?.isNotEmpty() == true) {
                            files!![index++]
                        } else {
                            onLeave?.invoke(root)
                            null
                        }
                    } else {
                        onLeave?.invoke(root)
                        null
                    }
                }
            }
        }

        /**
         * Walk node for the file.
         */
        private inner class FileNode(rootFile: File) : WalkNode(rootFile) {
            /**
             * Yields its file once and then ends, so a plain-file start produces exactly one
             * element.
             */
            private var visited = false
            override fun step(): File? {
                if (!visited) {
                    visited = true
                    return root
                } else {
                    return null
                }
            }
        }
    }
}
