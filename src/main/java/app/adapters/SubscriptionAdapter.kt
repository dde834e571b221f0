/*
 * Shows two subscription cards for SubscriptionActivity and tracks which one the user picked.
 * onCreateViewHolder gives the first created holder a selected monthly look and later holders an
 * unselected yearly look. onBindViewHolder then replaces that text and styling from items, using
 * subscriptions to mark owned plans and bumperOffer and discountPercent to choose tag text.
 * Tapping a card's button stores selectedPosition, passes the item to itemClickListener and
 * rebinds every row, so selection styling is recomputed on each bind.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingProvider
import app.dispatch.DispatchFunction
import subscription.SubscriptionItem
import theme.ThemeColors
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import app.ui.binding.SubscriptionCardBinding

class SubscriptionAdapter(
    val activity: SubscriptionActivity, var discountPercent: Int,
    val itemClickListener: DispatchFunction, billingProvider: BillingProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means no card is picked yet, so no row matches it until a button is tapped.
     */
    var selectedPosition = -1
    /**
     * Turns true once any bound item appears in subscriptions; nothing in this adapter sets it
     * back to false, and the radio is checked only while it is true.
     */
    var isSubscribed = false
    /**
     * Counts holders created so far; only the first gets the selected monthly look in
     * onCreateViewHolder.
     */
    var createdCount = 0
    /**
     * When it has a non-empty id, every non-monthly card shows the bumper offer tag and subtitle.
     */
    var bumperOffer: SubscriptionItem? = null
    val items: ArrayList<SubscriptionItem> = ArrayList<SubscriptionItem>()
    val subscriptions: ArrayList<SubscriptionItem> =
        ArrayList<SubscriptionItem>()

    init {
        SharedPreferenceManager.getInstance(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped while items is empty, although the adapter still reports two rows.
        if (items.isEmpty()) return
        val pos = holder.absoluteAdapterPosition
        val currentItem = holder as ViewBindingHolder
        val itemBinding = holder.binding
        val product = items[pos]

        if (subscriptions.isNotEmpty() && subscriptions.any { it.id == product.id }) {
            itemBinding.cardLayout.setBackgroundResource(
                R.drawable.bg_subscription_card_subscribed
            )
            isSubscribed = true
        }

        // Setting the card background here replaces the subscribed background applied above, which
        // is why the subscriptions loop at the end of the method sets it again for owned plans.
        if (isSubscribed && selectedPosition == currentItem.absoluteAdapterPosition) {
            itemBinding.radioButton.isChecked = true
            itemBinding.cardLayout.setBackgroundResource(R.drawable.subscription_card_selected_background)
        } else {
            itemBinding.radioButton.isChecked = false
            itemBinding.cardLayout.setBackgroundResource(R.drawable.subscription_card_background)
            // The title takes the price text's color list so both match in the unselected state.
            itemBinding.titleText.setTextColor(itemBinding.priceText.textColors)
        }

        // The listener reads the holder's position at tap time, and notifyDataSetChanged rebinds
        // both cards so the previous selection loses its styling.
        itemBinding.subscriptionButton.setOnClickListener {
            selectedPosition = currentItem.absoluteAdapterPosition
            itemClickListener(items[selectedPosition])
            notifyDataSetChanged()
        }

        itemBinding.radioButton.buttonTintList = buildRadioTintList(activity)
        if (selectedPosition == currentItem.absoluteAdapterPosition) {
            itemBinding.itemTagImage.background = ColorDrawable(
                ThemeColors.resolveColor(
                    R.attr.onBoardButtonColor, activity
                )
            )
            itemBinding.itemTagText.setTextColor(Color.WHITE)
        } else {
            itemBinding.itemTagImage.background = ColorDrawable(
                ThemeColors.resolveColor(R.attr.onBoardIndicatorUnSelectedColor, activity)
            )
            itemBinding.itemTagText.setTextColor(
                ThemeColors.resolveColor(
                    com.google.android.material.R.attr.colorOnSurface, activity
                )
            )
        }

        val period = product.period
        val price = product.price


        // Tag and price are chosen in order. A period starting with monthly (any case) gets the
        // popular tag. Otherwise a bumper offer with a non-empty id gets the bumper tag and the
        // subtitle, or the price when subtitle is null. Otherwise the save-percent tag uses
        // discountPercent, e.g. 25 fills the string with "25".
        if (period.startsWith("monthly", ignoreCase = true)) {
            itemBinding.itemTagText.text = activity.resources.getString(R.string.popular)
            itemBinding.priceText.text = price
        } else if (bumperOffer != null && (bumperOffer!!.id?.length
                ?: 0) > 0
        )  //check if it is bumper offer then set the bumper offer text
        {
            itemBinding.itemTagText.text = activity.resources.getString(R.string.bumper_offer)
            itemBinding.itemTagText.setTextColor(Color.WHITE)
            itemBinding.itemTagImage.background = ColorDrawable(
                ThemeColors.resolveColor(
                    R.attr.premium_button_background_outline_color, activity
                )
            )
            itemBinding.priceText.text = product.subtitle ?: price
        } else {
            itemBinding.itemTagText.text =
                activity.resources.getString(
                    R.string.save_x_percent,
                    discountPercent.toString()
                )
            itemBinding.priceText.text = price
        }
        // Strips plan words from the title, e.g. "Package 2 - Premium Plan" loses "Package 2 - "
        // through the regex and then "Plan", leaving "Premium" after trim.
        itemBinding.titleText.text =
            product.title.replace("Package\\s*\\d+\\s*[-:]?\\s*".toRegex(), "")
                .replace("Plan", "", ignoreCase = true)
                .replace("Test", "", ignoreCase = true)
                .replace("Subscription", "", ignoreCase = true).trim()

        // Any period not starting with yearly, case ignored, is labelled monthly.
        val renewal =
            if (product.period.startsWith("yearly", true)) activity.getString(R.string.yearly) else activity.getString(
                R.string.monthly
            )
        itemBinding.autoRenewalText.text = "${activity.getString(R.string.auto_renewal)} $renewal"



        // Runs last so a plan found in subscriptions overrides the tag set above: subscribed shows
        // the subscribed tag, otherwise the cancelled tag, both in white on the outline color.
        for (subscribedItem in subscriptions) if (subscribedItem.id == product.id) {
            if (subscribedItem.subscribed) itemBinding.itemTagText.text =
                activity.getString(R.string.subscribed_tag)
            else itemBinding.itemTagText.text = activity.getString(R.string.cancelled_tag)
            itemBinding.itemTagText.setTextColor(Color.parseColor("#FFFFFF"))
            itemBinding.itemTagImage.background = ColorDrawable(
                ThemeColors.resolveColor(
                    R.attr.premium_button_background_outline_color, activity
                )
            )
            itemBinding.cardLayout.setBackgroundResource(
                R.drawable.bg_subscription_card_subscribed
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.subscription_recycler_view_layout, parent, false
        )
        val viewHolder = ViewBindingHolder(SubscriptionCardBinding.bind(view))
        // In right-to-left layouts each of the three texts gets 20 extra pixels of padding on both
        // left and right.
        if (parent.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Extra horizontal padding for right-to-left layouts
            val titleText = viewHolder.binding.titleText
            val priceText = viewHolder.binding.priceText
            val autoRenewalText = viewHolder.binding.autoRenewalText
            titleText.setPadding(titleText.paddingLeft + 20, titleText.paddingTop, titleText.paddingRight + 20, titleText.paddingBottom)
            priceText.setPadding(priceText.paddingLeft + 20, priceText.paddingTop, priceText.paddingRight + 20, priceText.paddingBottom)
            autoRenewalText.setPadding(autoRenewalText.paddingLeft + 20, autoRenewalText.paddingTop, autoRenewalText.paddingRight + 20, autoRenewalText.paddingBottom)
        }
        viewHolder.binding.radioButton.buttonTintList = buildRadioTintList(activity)
        // The look set here stays until onBindViewHolder overwrites it; it depends on creation
        // order, not on the item at that position.
        when (createdCount) {
            0 -> {
                viewHolder.binding.radioButton.isChecked = true
                viewHolder.binding.itemTagText.text = activity.getString(R.string.popular)
                viewHolder.binding.titleText.text = activity.getString(R.string.monthly_title)
                viewHolder.binding.autoRenewalText.text =
                    activity.getString(R.string.auto_renewal_monthly)
                viewHolder.binding.itemTagText.setTextColor(Color.WHITE)
                viewHolder.binding.itemTagImage.background = ColorDrawable(
                    ThemeColors.resolveColor(
                        R.attr.onBoardButtonColor, activity
                    )
                )
                viewHolder.binding.cardLayout.setBackgroundResource((R.drawable.subscription_card_selected_background))
            }

            else -> {
                viewHolder.binding.radioButton.isChecked = false
                viewHolder.binding.itemTagText.text = activity.getString(R.string.save_25_percent)
                viewHolder.binding.titleText.text = activity.getString(R.string.yearly_title)
                viewHolder.binding.autoRenewalText.text =
                    activity.getString(R.string.auto_renewal_yearly)
                viewHolder.binding.itemTagImage.background = ColorDrawable(
                    ThemeColors.resolveColor(
                        R.attr.onBoardIndicatorUnSelectedColor, activity
                    )
                )
                viewHolder.binding.itemTagText.setTextColor(
                    ThemeColors.resolveColor(
                        com.google.android.material.R.attr.colorOnSurface, activity
                    )
                )
                viewHolder.binding.cardLayout.setBackgroundResource(0)
            }
        }

        // Incremented after the branch so every holder created after the first gets the yearly
        // look.
        createdCount++
        return viewHolder
    }

    /**
     * Always two rows, whatever the size of items.
     */
    override fun getItemCount(): Int = 2

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Stops any animation still running on a reused item view when it is attached again.
        holder.itemView.clearAnimation()
    }

    companion object {
        /**
         * Entries are checked in order and the first match wins: the negated state_checked matches
         * unchecked buttons, which get the unselected indicator color, and checked buttons get the
         * button color.
         */
        fun buildRadioTintList(context: SubscriptionActivity): ColorStateList {
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                ThemeColors.resolveColor(R.attr.onBoardIndicatorUnSelectedColor, context),
                ThemeColors.resolveColor(R.attr.onBoardButtonColor, context)
            )

            return ColorStateList(states, colors)
        }
    }
}
