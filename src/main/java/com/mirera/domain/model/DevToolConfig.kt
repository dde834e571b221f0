/*
 * Developer tool settings; every field has a default, with tools disabled unless set.
 */
package com.mirera.domain.model

data class DevToolConfig(
    val dev_tool_enabled: Boolean = false,
    val dev_tool_password: String = "",
    val dev_tools: DevTools = DevTools()
)
