/*
 * State for quick Guru setup: the hotel, the one-tap choice, the levels and the discount bounds.
 */
package etg.extranet.guru.models

data class QuickGuruRenderState(
    val hotelId: Int,
    val selectedOneTap: Boolean,
    val guruLevelEnabled: List<GuruLevelRenderState>,
    val minimumGuruDiscount: Int,
    val maximumGuruDiscount: Int,
)
