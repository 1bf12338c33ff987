/*
 * Downloads a document by path through the shared Ktor client and wraps the whole body in an
 * OkHttp ResponseBody labelled as PDF.
 */
package etg.extranet.network.subservice

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.readBytes
import io.ktor.http.encodedPath
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class DocumentService(
    private val client: HttpClient
) {

    suspend fun getDocument(
        documentUrl: String?,
    ): ResponseBody =
        client.get {
            url {
                // A null documentUrl throws NullPointerException; the value is used as an
                // already-encoded path.
                encodedPath = documentUrl!!
            }
        }.readBytes().toResponseBody("application/pdf".toMediaTypeOrNull())
}
