/*
 * Returns a local copy of a bill document as a GrantedFile holding both a file Uri and a
 * FileProvider content Uri. GetDownloadUseCase checks the cache folder first and only fetches from
 * the documents service when no file is there; downloadPdf moves the stream read onto the IO
 * dispatcher and writeToFile stores it and builds the Uris.
 */
package etg.extranet.menu.usecase

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import etg.extranet.core.entity.GrantedFile
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.network.MobstranetService

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

private const val DOCUMENTS_BILLS_FOLDER = "bills_documents"

suspend fun FunctionalUseCaseContext.GetDownloadUseCase(url: String): GrantedFile {
    val context = component(Context::class)
    // Flattens the URL into one file name, e.g. "/docs/a.pdf" becomes "docsa.pdf"; URLs that
    // differ only by slashes share a cache entry.
    val fileName = url.replace("/", "")
    val file = File(context.cacheDir, DOCUMENTS_BILLS_FOLDER + File.separator + fileName)
    return if (file.exists()) {
        val fileGranted = Uri.fromFile(file)
        val fileGrantedUri = FileProvider.getUriForFile(
            /* context = */ context,
            /* authority = */ context.packageName + ".fileprovider",
            /* file = */ file,
        )
        GrantedFile(fileGranted, fileGrantedUri)
    } else {
        val mobstranetService = component(MobstranetService::class)
        // Drops the URL's first character before requesting it.
        val document = mobstranetService.documents.getDocument(url.substring(1))
        downloadPdf(document, context, fileName, DOCUMENTS_BILLS_FOLDER)
    }
}

private suspend fun downloadPdf(
    responseBody: ResponseBody,
    context: Context,
    fileName: String,
    folderName: String,
): GrantedFile {
    return withContext(Dispatchers.IO) {
        val inputStream = responseBody.byteStream()
        return@withContext writeToFile(inputStream, context, fileName, folderName)
    }
}

private fun writeToFile(
    inputStream: InputStream,
    context: Context,
    fileName: String,
    folderName: String,
): GrantedFile {
    val cacheDir = context.cacheDir
    val folder = File(cacheDir, folderName)
    if (!folder.exists()) {
        folder.mkdir()
    }

    val file = File(folder, fileName)
    inputStream.use { input ->
        try {
            file.outputStream().use { fileOut -> input.copyTo(fileOut) }
        } catch (e: Throwable) {
            // Removes a partly written file so the exists() check in GetDownloadUseCase never
            // serves a truncated document; the error is then rethrown.
            file.delete()
            throw e
        }
    }

    val fileGranted = Uri.fromFile(file)
    val fileGrantedUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    return GrantedFile(fileGranted, fileGrantedUri)
}
