package app.core

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject

/** Packs files into one zip archive (the logs attached to a feedback e-mail). */
class ZipFileUseCase @Inject constructor() {

    /**
     * Writes [files] side by side (by their names) into [zip], replacing it. java.util.zip writes no
     * encrypted entries, so [password] is not applied.
     */
    fun zip(files: List<File>, zip: File, password: String) {
        ZipOutputStream(zip.outputStream().buffered()).use { out ->
            files.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
