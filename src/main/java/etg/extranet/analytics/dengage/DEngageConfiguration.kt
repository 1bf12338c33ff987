/*
 * Supplies the integration key that DEngageAnalytics passes to Dengage.init.
 */
package etg.extranet.analytics.dengage

interface DEngageConfiguration {

    val fcmIntegrationKey: String
}
