/*
 * Lets any model report its state through one integer error code.
 */
package etg.extranet.availability.model

interface Error {
    val error: Int
}
