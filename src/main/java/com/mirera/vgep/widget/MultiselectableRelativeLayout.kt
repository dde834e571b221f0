package com.mirera.vgep.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Row layout of a selectable list item; its activated state marks the row of the selected tunnel.
 */
class MultiselectableRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
