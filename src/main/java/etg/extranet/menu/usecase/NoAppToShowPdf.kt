/*
 * Exception raised when no installed app can handle viewing a PDF.
 */
package etg.extranet.menu.usecase

class NoAppToShowPdf : Exception()
