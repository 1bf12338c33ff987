/*
 * Declares the per-brand settings the app consumes: server and web hosts, analytics and support
 * keys, theme colors, per-screen customization objects and a link to another region's app. Only
 * userBrand has a body, converting appBrand into the user-scope brand type.
 */
package etg.extranet.entry.app.config

import android.net.Uri

import etg.extranet.analytics.dengage.DEngageConfiguration
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.entry.model.AppBrand
import etg.extranet.guru.module.GuruCustomization
import etg.extranet.login.module.LoginScreenCustomization
import etg.extranet.menu.module.MenuScreenCustomization
import etg.extranet.rooms.and.rates.module.RoomAndRatesCustomization
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.user.scope.model.UserAppBrand

interface Customization {
    val appName: String
    val appVersion: String
    val intercomApiKey: String
    val intercomAppId: String
    val amplitudeAppName: String
    val appServerHost: String
    val appWebHost: String
    val supportEmail: String
    val appBrand: AppBrand
    val colorScheme: AppColorScheme
    val loginScreenCustomization: LoginScreenCustomization
    val dEngageConfiguration: DEngageConfiguration
    val menuScreenCustomization: MenuScreenCustomization
    val roomsAndRatesCustomization: RoomAndRatesCustomization
    val availabilityCustomization: AvailabilityCustomization
    val guruCustomization: GuruCustomization
    val linkToAnotherRegionApp: Uri
    /**
     * This is a when expression, so it must be exhaustive. Adding an AppBrand value will not
     * compile until it is mapped here; for example, VELBETOR maps to UserAppBrand.VELBETOR.
     */
    val userBrand: UserAppBrand
        get() = when (appBrand) {
            AppBrand.ETG -> UserAppBrand.ETG
            AppBrand.VELBETOR -> UserAppBrand.VELBETOR
        }
}
