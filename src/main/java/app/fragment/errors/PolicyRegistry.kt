/*
 * Exposes one shared PolicyRegistry, built in the companion's static initializer only after
 * CollectionDefaults.prepare() has run.
 */
package app.fragment.errors

import collections.CollectionDefaults

class PolicyRegistry {

    companion object {

        @JvmField
        val instance: PolicyRegistry

        init {
            CollectionDefaults.prepare()
            val registry = PolicyRegistry()
            // Created and not kept.
            LinkedHashMap<String, Any>()
            instance = registry
        }
    }
}
