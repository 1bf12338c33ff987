/*
 * Tracks the support screen opening, and the knowledge base, live chat, phone or email option the
 * user picks, as separate Amplitude events. None of them carries properties, so only the event
 * names tell them apart.
 */
package etg.extranet.menu.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class SupportAnalytics(private val amplitude: AmplitudeAnalytics) {
    fun supportScreenOpened() = amplitude.track("Support Screen")
    fun supportScreenKnowledgeOpened() = amplitude.track("Support Screen \u2014 Knowledge Base")
    fun supportScreenLiveChatOpened() = amplitude.track("Support Screen \u2014 Live Chat")
    fun supportScreenPhoneCallOpened() = amplitude.track("Support Screen \u2014 Phone Call")
    fun supportScreenEmailOpened() = amplitude.track("Support Screen \u2014 Email")
}
