package app.core

import java.io.File
import kotlin.io.FileWalkDirection

/**
 * Creates a walk over the file tree of this file in the given [direction].
 */
fun File.walk(direction: FileWalkDirection): FileWalker =
    FileWalker(this, direction)

/**
 * Creates a bottom-up walk over the file tree of this file.
 * See [File.walk].
 */
fun File.walkBottomUp(): FileWalker =
    walk(FileWalkDirection.BOTTOM_UP)
