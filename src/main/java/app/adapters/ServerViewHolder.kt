/*
 * Holds the views of one server list row, looked up once by id when the holder is built so binding
 * code can reuse them, together with a reference to the owning ServerListAdapter.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mirera.vgep.R

class ServerViewHolder(val callback: ServerListAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup uses !!, so a layout that lacks any of these ids throws NullPointerException
     * when the holder is constructed.
     */
    val cardView: CardView = itemView.findViewById(R.id.cv_server_list_container)!!
    val cityName: TextView = itemView.findViewById(R.id.tv_city_name)!!
    val countryName: TextView = itemView.findViewById(R.id.tv_country_name)!!
    val ping: TextView = itemView.findViewById(R.id.tv_signal_strength)!!
    /**
     * pingImage is the view with id img_flag, next to proProgressBar, the flag loading indicator.
     */
    val pingImage: ImageFilterView = itemView.findViewById(R.id.img_flag)!!
    val proProgressBar: ProgressBar = itemView.findViewById(R.id.pg_flag_loading)!!
    val proAdFrame: ConstraintLayout = itemView.findViewById(R.id.cl_server_list_pro_frame)!!
    val adAdFrame: ConstraintLayout = itemView.findViewById(R.id.cl_server_list_ad_frame)!!
    val telegramIv: ImageView = itemView.findViewById(R.id.iv_telegram_icon)!!
    val updateFrame: ConstraintLayout = itemView.findViewById(R.id.cl_background_up_to_servers)!!
    val updateText: TextView = itemView.findViewById(R.id.tv_up_to_servers)!!
    val upIv: ImageView = itemView.findViewById(R.id.iv_bandwidth_icon)!!
    val signalIv: ImageView = itemView.findViewById(R.id.iv_signal_strength)!!
}
