/*
 * Holds the views of one FAQ row, found once at creation, and the !! calls make construction throw
 * if the layout lacks any of the five ids.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val question: TextView = itemView.findViewById(R.id.tv_question)!!
    val answer: TextView = itemView.findViewById(R.id.tv_answer)!!
    val subItem: ConstraintLayout = itemView.findViewById(R.id.cl_sub_item)!!
    val indicator: ImageView = itemView.findViewById(R.id.iv_indicator)!!
    val mainLayout: ConstraintLayout = itemView.findViewById(R.id.cl_rv_main_layout)!!
}
