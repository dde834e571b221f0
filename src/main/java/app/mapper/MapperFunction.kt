/*
 * invoke returns Unit whatever kind or description it gets, null included.
 */
package app.mapper

/**
 * A web view callback chosen by [kind]; kind 15, the error callback of the web sheet's client, does
 * nothing with the error's description.
 */
class MapperFunction(@JvmField val kind: Int) : (String?) -> Unit {
    override fun invoke(description: String?) = Unit
}
