/*
 * Downloads a file from a URL into the app's private tenminute folder. If the file's name contains
 * zip, it then extracts the file there and deletes the archive. downloadAndUnzipIfNeeded chains
 * createDownload, a Single emitting the saved File, into unzipTask, a Completable. Extraction
 * therefore starts only after the download succeeds. A non-empty file already on disk is reused
 * instead of being fetched again.
 */
package app.core

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.zip.ZipFile
import javax.inject.Inject

class ContentDownloader @Inject constructor(private val context: Context) {

    /**
     * pathToSave only picks the download subfolder. Extraction always targets the tenminute root,
     * because unzipTask is called with its default target.
     */
    fun downloadAndUnzipIfNeeded(urlToDownload: String, pathToSave: String = ""): Completable {
        return createDownload(urlToDownload, pathToSave).flatMapCompletable {
            unzipTask(it)
        }
    }

    private fun createDownload(url: String, pathToSave: String): Single<File> {
        return Single.create<File> { emitter ->
            if (!context.isNetworkAvailable()) {
                emitter.onError(Exception("NOT INTERNET"))
                return@create
            }

            val directory = getTenminuteDir(pathToSave)

            // The last segment after a slash names the file, so a URL ending in lessons/pack.zip
            // is saved as pack.zip.
            val fileName = url.split("/").last()
            var file = File(directory, fileName)

            if (!directory.exists()) {
                directory.mkdirs()
            }

            // A non-empty file counts as already downloaded. An empty one is deleted and fetched
            // again.
            if (file.exists() && file.length() != 0L) {
                emitter.onSuccess(file)
            } else {
                if (file.exists() && file.length() == 0L) {
                    file.delete()
                }
                
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    emitter.onError(e)
                    return@create
                }

                try {
                    val myUrl = URL(url)
                    val stream = DataInputStream(myUrl.openStream())
                    // If the output cannot be opened, the input stream is closed before rethrowing
                    // so the connection is not left open.
                    val output = try {
                        DataOutputStream(FileOutputStream(file))
                    } catch (e: Exception) {
                        stream.close()
                        throw e
                    }
                    try {
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        while (true) {
                            bytesRead = stream.read(buffer)
                            if (bytesRead < 0) break
                            output.write(buffer, 0, bytesRead)
                        }
                        output.flush()
                    } finally {
                        stream.close()
                        output.close()
                    }
                    // Reached only after the finally block has flushed and closed both streams.
                    emitter.onSuccess(file)
                } catch (e: Exception) {
                    AppLogger.log("[UpdateSpeakingUseCase] error occurred:")
                    AppLogger.logError(e)
                    // Removes the partial file so a later call does not reuse it as a finished
                    // download.
                    file.delete()
                    emitter.onError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    fun getTenminuteDir(withSubfolder: String = ""): File {
        // An empty argument gives filesDir/tenminute, and audio gives filesDir/tenminute/audio.
        return File("${context.filesDir.absolutePath}/tenminute${if (withSubfolder.isEmpty()) "" else "/$withSubfolder"}")
    }

    fun clearCache() {
        File(context.cacheDir.absolutePath + "/tenminute").deleteRecursively()
    }

    private fun unzipTask(zip: File, extractTo: File = getTenminuteDir()): Completable {
        return Completable.fromAction {
            unzipArchive(zip, extractTo)
        }
    }

    private fun unzipArchive(zip: File?, extractTo: File?) {
        if (zip == null) return

        // Files whose name lacks zip complete without extraction and stay on disk.
        if (zip.name.contains("zip")) {
            val archive = ZipFile(zip)
            try {
                val entries = archive.entries()
                while (entries.hasMoreElements()) {
                    val zipEntry = entries.nextElement()
                    val file = File(extractTo, zipEntry.name)
                    val canonicalPath = file.canonicalPath

                    // Each entry must resolve inside filesDir/tenminute. A name such as ../x
                    // resolves outside it and aborts with SecurityException, and entries already
                    // written stay in place.
                    if (!canonicalPath.startsWith("${context.filesDir.canonicalPath}/tenminute")) {
                        throw SecurityException("Something wrong with file name in zip archive")
                    }

                    if (zipEntry.isDirectory) {
                        file.mkdirs()
                    } else {
                        val parent = file.parentFile
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }

                        archive.getInputStream(zipEntry).use { input ->
                            BufferedOutputStream(FileOutputStream(file)).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
            } finally {
                // Closed in finally so the archive is released even when an entry is rejected. The
                // archive is deleted only after every entry succeeds.
                archive.close()
            }
            zip.delete()
        }
    }

    companion object
}
