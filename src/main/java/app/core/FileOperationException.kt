package app.core

import java.io.File
import java.io.IOException

/**
 * An exception thrown when a file system operation fails, designed to provide operation and file-specific details
 * that would be absent from a general-purpose IOException.
 *
 * The exception's message provides more comprehensive information than the standard IOException messages do.
 */
public open class FileOperationException(
  /**
   * The file where this exception occurred, can't be null.
   */
  public val file: File,
  /**
   * The second file used in a file-to-file operation, can be null.
   */
  public val otherFile: File?,
  /**
   * A string describing the nature of the problem in details, can be null.
   */
  public val reason: String?,
) : IOException(buildFileErrorMessage(file, otherFile, reason))
