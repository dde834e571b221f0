/*
 * Lists apps with a switch that marks each one as bypassed, binding every row through the
 * data-binding object held by DomainItemViewHolder. onBindViewHolder sets the row's model and
 * switch state. It then wires the switch so that a user change reaches viewModel.onAppToggled
 * first and switchByPassToggled, with the package name, second.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BypassItemAppBinding
import app.viewmodel.AppBypassViewModel
import com.mirera.vgep.R

class BypassAppAdapter(
    val viewModel: AppBypassViewModel,
    val switchByPassToggled: (String, Boolean) -> Unit
) : ListAdapter<AppInfo, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * One item callback object is shared by every instance of this adapter.
         */
        val diffCallback = DiffCallback<AppInfo>(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BypassItemAppBinding.inflate(inflater, parent, false)
        // The subtitle font doesn't depend on the item, so it is set once per created row rather
        // than on each bind.
        binding.subtitleText.typeface =
            ResourcesCompat.getFont(parent.context, R.font.satoshi_bold)
        return DomainItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = getItem(position)
        val vh = holder as DomainItemViewHolder
        val binding = vh.binding
        binding.model = app

        // Set up the switch with current state
        binding.toggleSwitch.setOnCheckedChangeListener(null) // Remove old listener
        // Clearing the listener first keeps this programmatic change from firing the listener left
        // by the row's previous item, which would report a toggle for the wrong app.
        binding.toggleSwitch.isChecked = app.isBypassed

        // Set up new listener
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onAppToggled(app, isChecked)
            switchByPassToggled(app.packageName, isChecked)
        }

        // Applies the data-binding changes now instead of on the next frame, so the row has its
        // final content before RecyclerView measures it.
        binding.executePendingBindings()
    }
}
