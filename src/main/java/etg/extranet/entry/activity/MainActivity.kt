/*
 * Single activity that draws edge to edge, sends the link of each intent through AppsFlyer and the
 * deeplink processor, and localizes its base context. It hosts a Compose tree of MainHost,
 * RegionalForceUpdate and FeedbackCollectorDialog inside the injected theme. Links are handled in
 * both onCreate and onNewIntent, so links arriving while the activity already exists still get
 * processed.
 */
package etg.extranet.entry.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import etg.extranet.analytics.appsflyer.AppsFlyerAnalytics
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.feedback.collector.ui.FeedbackCollectorDialog
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.android.ext.android.inject
import ru.velbetor.language.localizeContext
import ru.velbetor.language.recreateWhenAppLanguageChanged
import android.content.Context

class MainActivity : AppCompatActivity() {

    private val deeplinkProcessor by inject<DeeplinkProcessor>()
    private val appsFlyerAnalytics by inject<AppsFlyerAnalytics>()
    private val colorScheme by inject<AppColorScheme>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disabling decor fitting lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val intent = getIntent()
        handleIntentLink(intent)
        recreateWhenAppLanguageChanged()

        setContent {
            ExtranetTheme(colorScheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Transparent
                ) {
                    // Material3 Surface places its children in a Box, so later composables draw on
                    // top of earlier ones.
                    MainHost()
                    RegionalForceUpdate()

                    FeedbackCollectorDialog()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentLink(intent)
    }

    override fun attachBaseContext(base: Context) {
        // Resources this activity resolves come from the context returned by localizeContext.
        super.attachBaseContext(base.localizeContext())
    }

    private fun handleIntentLink(intent: Intent) {
        appsFlyerAnalytics.forceDeeplinkProcessing(intent, this)
        // Intents without data skip the processor, while AppsFlyer still receives every intent.
        intent.data?.also { uri -> deeplinkProcessor.process(uri) }
    }

}
