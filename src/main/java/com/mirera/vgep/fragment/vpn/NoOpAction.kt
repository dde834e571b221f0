package com.mirera.vgep.fragment.vpn

/**
 * An empty action for callbacks that must do nothing.
 */
private val NoOpAction: () -> Unit = {}
