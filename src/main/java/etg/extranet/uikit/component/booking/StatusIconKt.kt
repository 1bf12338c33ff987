/*
 * Maps each StatusIcon value to an Icon with its own drawable and tint, and uses the enum name as
 * the content description. Only COMPLETED depends on isToday. COMPLETED and ENDED share the
 * checkmark drawable. The file-level JvmName sets the generated JVM class name to StatusIconKt.
 */
@file:JvmName("StatusIconKt")

package etg.extranet.uikit.component.booking

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor

@Composable
fun StatusIcon(
    status: StatusIcon,
    isToday: Boolean
) {
    when (status) {
        StatusIcon.COMPLETED -> {
            // For example, COMPLETED with isToday true draws green, while with false it draws
            // black and looks the same as ENDED.
            val tint = if (isToday) ExtranetColor.green else ExtranetColor.black
            Icon(
                painter = painterResource(R.drawable.ic_rounded_checkmark),
                contentDescription = status.name,
                tint = tint
            )
        }

        StatusIcon.CANCELLED -> {
            Icon(
                painter = painterResource(R.drawable.ic_canceled),
                contentDescription = status.name,
                tint = ExtranetColor.black
            )
        }

        StatusIcon.NO_SHOW -> {
            Icon(
                painter = painterResource(R.drawable.ic_no_show),
                contentDescription = status.name,
                tint = ExtranetColor.black
            )
        }

        StatusIcon.ENDED -> {
            Icon(
                painter = painterResource(R.drawable.ic_rounded_checkmark),
                contentDescription = status.name,
                tint = ExtranetColor.black
            )
        }

        // INCIDENT is the only status tinted red.
        StatusIcon.INCIDENT -> {
            Icon(
                painter = painterResource(R.drawable.ic_incident),
                contentDescription = status.name,
                tint = ExtranetColor.commonRed
            )
        }
    }
}
