/*
 * Opens a granted file as a PDF in an external viewer by starting an ACTION_VIEW intent on the
 * file's external URI.
 */
package etg.extranet.menu.usecase

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import etg.extranet.core.entity.GrantedFile
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component

@Throws(NoAppToShowPdf::class)
fun FunctionalUseCaseContext.OpenDocumentUseCase(file: GrantedFile) {
    val context = component<Context>()
    ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(file.externalUri, "application/pdf")
        // The read grant lets the viewer open the URI, and NEW_TASK allows starting from a
        // non-activity context.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.also {
        // Checks for a handler first, so callers get NoAppToShowPdf rather than a failed start.
        if (it.resolveActivity(context.packageManager) == null) {
            throw NoAppToShowPdf()
        }
    }, null)
}
