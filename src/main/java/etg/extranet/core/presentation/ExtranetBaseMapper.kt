/*
 * Base for mappers that are called like functions and turn one In value into one Out.
 */
package etg.extranet.core.presentation

abstract class ExtranetBaseMapper<In, Out> {
    abstract operator fun invoke(data: In): Out
}
