/*
 * Serializable holder for six nullable string values, one stored under a different JSON key.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so by default decoding still requires every key, even when its value is
 * null.
 */
@Serializable
data class DocumentLinks(
    val bill: String?,
    val inv: String?,
    val p1: String?,
    val report: String?,
    val schf: String?,
    @SerialName("unified_document")
    val unifiedDocument: String?
)
