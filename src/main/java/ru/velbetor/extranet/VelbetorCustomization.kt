/*
 * Supplies the Customization that the shared app reads for this brand: build values from
 * BuildConfig, fixed names, a colour palette and one settings object per screen. Every web link is
 * built by appending a path to WEB_SITE, so the build's web host moves all of them together.
 */
package ru.velbetor.extranet

import android.net.Uri
import androidx.compose.ui.graphics.Color
import etg.extranet.analytics.dengage.DEngageConfiguration
import etg.extranet.availability.module.AvailabilityAppLink
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.entry.app.config.Customization
import etg.extranet.entry.model.AppBrand
import etg.extranet.guru.module.GuruBonusAgreementLinks
import etg.extranet.guru.module.GuruCustomization
import etg.extranet.login.module.AboutAppLink
import etg.extranet.login.module.LoginScreenCustomization
import etg.extranet.menu.module.MenuScreenCustomization
import etg.extranet.rooms.and.rates.module.RoomAndRatesCustomization
import etg.extranet.uikit.theme.AppColorScheme
import java.net.URI

/**
 * This brand's hosts, keys, palette and screen settings; the web links all lead to the web host.
 */
object VelbetorCustomization : Customization {
    private const val WEB_SITE = "https://" + BuildConfig.WEB_HOST

    override val appName = "Velbetor"
    override val appVersion = BuildConfig.APP_VERSION
    /**
     * Keys and hosts are read from BuildConfig rather than written here, so they follow the build
     * that produced the app.
     */
    override val intercomApiKey = BuildConfig.INTERCOM_API_KEY
    override val intercomAppId = BuildConfig.INTERCOM_APP_ID
    override val amplitudeAppName = "Velbetor Extranet"
    /**
     * appServerHost and appWebHost are bare hosts; only WEB_SITE adds the https scheme.
     */
    override val appServerHost = BuildConfig.SERVER_HOST
    override val appWebHost = BuildConfig.WEB_HOST
    override val supportEmail = BuildConfig.SUPPORT_EMAIL
    override val appBrand = AppBrand.VELBETOR
    /**
     * Uri.parse does not validate its input, so a malformed host only shows up when the link is
     * used.
     */
    override val linkToAnotherRegionApp: Uri = Uri.parse("$WEB_SITE/mobile-app")

    /**
     * Each Color takes a 0xAARRGGBB value; transparentBrand repeats brandColor's RGB with a lower
     * alpha, and several entries reuse brandColor itself, so changing the brand hue means editing
     * each of them.
     */
    override val colorScheme = object : AppColorScheme {
        override val backgroundBrand = Color(0xFFF3F0FA)
        override val brandColor = Color(0xFF4B2AAD)
        override val secondaryBrandColor = Color(0xFF7C5CE0)
        override val blackShadeBrand = Color(0xFF1E1340)
        override val transparentBrand = Color(0x334B2AAD)
        override val blueBrand = Color(0xFF1F6FEB)
        override val primaryButtonBackground = Color(0xFF4B2AAD)
        override val primaryButtonTextColor = Color.White
        override val secondaryButtonBackground = Color(0xFFE4DDF7)
        override val secondaryButtonTextColor = Color(0xFF4B2AAD)
        override val cursorColor = Color(0xFF4B2AAD)
        override val linkTextColor = Color(0xFF1F6FEB)
    }

    override val loginScreenCustomization = object : LoginScreenCustomization {
        override val loginBackgroundColors = listOf(Color(0xFFEFEAFB), Color(0xFFFFFFFF))
        override val logoIconResId = R.drawable.ic_in_app_brand
        // java.net.URI, unlike Uri.parse, throws URISyntaxException on a malformed string, so a
        // bad host fails when this object is first initialised.
        override val registrationLink: URI = URI("$WEB_SITE/registration")
        override val aboutAppLink = AboutAppLink(R.string.velbetor_login_about_us, URI("$WEB_SITE/about"))
    }

    override val dEngageConfiguration = object : DEngageConfiguration {
        // No key: BuildConfig has none for this brand.
        override val fcmIntegrationKey = ""
    }

    /**
     * The menu gets its own appVersion, read from the same BuildConfig field as the top-level one.
     */
    override val menuScreenCustomization = object : MenuScreenCustomization {
        override val appVersion = BuildConfig.APP_VERSION
        override val onSiteActionUri: URI = URI(WEB_SITE)
        override val onSiteActionIcon = R.drawable.ic_in_app_brand
        override val onSiteActionRedirectText = R.string.velbetor_move_to_extranet_site
    }

    override val roomsAndRatesCustomization = object : RoomAndRatesCustomization {
        override val siteLink: Uri = Uri.parse(WEB_SITE)
    }

    override val availabilityCustomization = object : AvailabilityCustomization {
        // The menu's site action uses the same string resource to label its link.
        override val availabilityLink = AvailabilityAppLink(R.string.velbetor_move_to_extranet_site, URI(WEB_SITE))

        // Reads BuildConfig directly instead of supportEmail above; both give the same value.
        override fun getSupportEmail(): String = BuildConfig.SUPPORT_EMAIL
    }

    override val guruCustomization = object : GuruCustomization {
        override val agreementUri: Uri = Uri.parse("$WEB_SITE/guru/terms")
        // One bonus agreement link per language (en, ru, it), differing only in the last path
        // segment.
        override val bonusAgreementLinks = object : GuruBonusAgreementLinks {
            override val bonusAgreementUriEn: Uri = Uri.parse("$WEB_SITE/guru/bonus-agreement/en")
            override val bonusAgreementUriRu: Uri = Uri.parse("$WEB_SITE/guru/bonus-agreement/ru")
            override val bonusAgreementUriIt: Uri = Uri.parse("$WEB_SITE/guru/bonus-agreement/it")
        }
    }
}
