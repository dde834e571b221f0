/*
 * Lists FAQ entries as expandable rows. Each bind animates the answer area open or shut from the
 * item's isExpanded flag, sets the question, and rebuilds the answer HTML before rendering it with
 * Html.fromHtml. The answer is split in front of each list tag, list items in one given inline
 * style are rewritten with a bullet span, and the result is wrapped in html and body tags. Clicks
 * go to FaqItemClickListener along with the item, this adapter and its position.
 */
package app.adapters

import android.text.Html
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.FaqData
import com.mirera.vgep.R
import java.util.regex.Pattern

class FaqAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = ArrayList<FaqData>()

    /**
     * Replaces the whole list in place and redraws every row, since no per-item difference is
     * computed.
     */
    fun setItems(newList: List<FaqData>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val faqViewHolder = holder as FaqViewHolder
        val item = items[position]
        val isExpanded = item.isExpanded

        faqViewHolder.indicator.setImageResource(if (isExpanded) R.drawable.up_icon else R.drawable.down_icon)

        val rootLayout = faqViewHolder.mainLayout
        val target = faqViewHolder.subItem

        // The fade targets only the answer view and is added only when collapsing, while
        // ChangeBounds always resizes the row; both run together for 200 ms.
        val fadeTransition: Transition = Fade(Fade.OUT).apply { addTarget(target) }
        val changeBoundsTransition = ChangeBounds()

        val transitionSet = TransitionSet().apply {
            addTransition(changeBoundsTransition)
            if (!isExpanded) {
                addTransition(fadeTransition)
            }
            ordering = TransitionSet.ORDERING_TOGETHER
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
        }

        // Must run before the visibility change so the transition captures the start state and
        // animates to the new one.
        TransitionManager.beginDelayedTransition(rootLayout, transitionSet)
        target.visibility = if (isExpanded) View.VISIBLE else View.GONE

        faqViewHolder.question.text = item.question
        // The lookahead matches with zero width, so start equals end and no characters are
        // dropped; for example, Intro<ul><li>A</li></ul> gives Intro, <ul>, <li>A, </li>, </ul>.
        val splitPattern = "(?=<ul>|</ul>|<li>|</li>)"
        val regex = Pattern.compile(splitPattern)
        val matcher = regex.matcher(item.answer)
        // Split the answer in front of every list tag
        val segments = ArrayList<String>()
        var lastPosition = 0
        while (matcher.find()) {
            segments.add(item.answer.subSequence(lastPosition, matcher.start()).toString())
            lastPosition = matcher.end()
        }
        // Adds the text after the last match, or the whole answer when no tag is found.
        segments.add(item.answer.subSequence(lastPosition, item.answer.length).toString())

        // Remake the HTML content
        val formattedAnswer = buildString {
            for (section in segments) {
                when {
                    section == "<ul style=\"list-style-type: none; padding-left: 0; margin-left: 0;\">" -> {
                        append(section)
                    }

                    section == "</ul>" -> {
                        append(section)
                    }

                    section.startsWith("<li style=\"margin-bottom: 10px; padding-left: 40px; text-indent: -20px;\">") -> {
                        // Extract the text between <li> and </li>
                        val liText = section.substringAfter(">").substringBefore("</li>")
                        append(
                            """
                            <li style="margin-bottom: 10px; padding-left: 0; margin-left: 0;">
                                <span style="color: #000000; font-size: 16px; margin-right: 20px;">•</span>
                                <span style="margin-left: 0px;">$liText</span>
                            </li>
                        """.trimIndent()
                        )
                    }

                    section == "</li>" -> {
                        // Skip closing </li> since we already added it
                        continue
                    }

                    else -> {
                        // Plain text, and any tag not matched above, passes through unchanged.
                        append(section)
                    }
                }
            }
        }
        val styledHtml = """
                <html>
                <body>
                    $formattedAnswer
                </body>
                </html>
            """.trimIndent()
        faqViewHolder.answer.text = Html.fromHtml(styledHtml, Html.FROM_HTML_MODE_LEGACY)

        holder.itemView.setOnClickListener(FaqItemClickListener(item, this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.faq_recycler_view_adapter, parent, false)
        return FaqViewHolder(view)
    }

}
