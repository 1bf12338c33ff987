package ru.velbetor.extranet

import etg.extranet.entry.app.ExtranetApp
import etg.extranet.entry.app.config.Customization

/**
 * The Application the manifest names: the shared app, started with this brand's customization.
 */
class VelbetorApp : ExtranetApp() {

    override val customization: Customization = VelbetorCustomization
}
