/*
 * Orders objects by a rule chosen by an integer mode, each reading its own delegate. The delegate
 * can be a wrapped comparator with a purchase or subscription tiebreak, a rank provider, a list of
 * sort entries over document fields, a target ratio, or another SortComparator. The list
 * constructor fixes the mode to the field-list rule and checks the list first. Every branch casts
 * its delegate and operands, so a mismatch between mode, delegate and compared types fails with
 * ClassCastException.
 */
package app.adapters

import android.util.Rational
import billing.Purchase
import comparators.SortEntry
import query.FieldComparator
import query.SortField
import query.SortKey
import ranking.RankProvider
import subscription.SubscriptionItem
import util.StringFormatter

/// Compares objects in one of several modes, each backed by its own delegate.
class SortComparator : Comparator<Any> {
    /** What to use for comparisons.  */
    private val delegate: Any

    /** Which comparison is performed; selects a branch in [compare].  */
    private val mode: Int

    constructor(delegate: Any, mode: Int) {
        this.mode = mode
        this.delegate = delegate
    }

    /**
     * Creates a new QueryComparator to sort items.
     *
     * @param items The list of items to use as the sort order. One of them must order by the key field.
     */
    constructor(items: List<SortEntry>) {
        // Any entry with the DEFAULT field passes the check, and once one is seen the flag stays
        // true. A list without one, including an empty list, is rejected.
        mode = /*QUERY*/ 2
        var containsEntry = false
        for (item in items) {
            if (containsEntry || item.field == SortField.DEFAULT) {
                containsEntry = true
            }
        }
        if (!containsEntry) {
            throw IllegalArgumentException("QueryComparator needs to have a key ordering")
        }

        delegate = items
    }

    override fun compare(o1: Any, o2: Any): Int {
        return when (mode) {
            5 -> {
                // Ties from the wrapped comparator go to the acknowledged Purchase, because
                // compareValues with o2 first puts true before false.
                val result = (delegate as Comparator<Any>).compare(o1, o2)
                if (result == 0) {
                    return compareValues(
                        (o2 as Purchase).isAcknowledged(), (o1 as Purchase).isAcknowledged()
                    )
                }
                result
            }
            3 -> {
                val delegate = this.delegate as RankProvider
                // Lower rank sorts first. Equal ranks fall back to class name, so different types
                // with the same rank still get a fixed order.
                val order1 = delegate.rank(o1) - delegate.rank(o2)
                if (order1 == 0) {
                    return o1.javaClass.name.compareTo(o2.javaClass.name)
                }
                order1
            }
            1 -> {
                var result = (delegate as Comparator<Any>).compare(o1, o2)
                if (result == 0) {
                    // Arguments are passed o2 first, so an item whose plan id, title or subtitle
                    // marks it yearly sorts before one that does not. The plan id match here is
                    // case-sensitive.
                    result = compareValues(
                        ((o2 as SubscriptionItem).planId == "yearly_subscription_plan" ||
                                (o2).title.contains("yearly", true) ||
                                (o2).subtitle.contains("yearly", true)
                                ),
                        (((o1 as SubscriptionItem).planId == "yearly_subscription_plan" ||
                                (o1).title.contains("yearly", true) ||
                                (o1).subtitle.contains("yearly", true)
                                ))
                    )
                }
                result
            }
            0 -> {
                var result = (delegate as Comparator<Any>).compare(o1, o2)
                if (result == 0 ) {
                    // Same yearly-first tiebreak as mode 1, written with negated flags and a
                    // case-insensitive plan id match; a yearly item gives false, which sorts
                    // before true.
                    val first = (
                            !((o1 as SubscriptionItem).planId.equals("yearly_subscription_plan", true) ||
                                    (o1).title.contains("yearly", true) ||
                                    (o1).subtitle.contains("yearly", true)
                                    ))
                    val second = (
                            !((o2 as SubscriptionItem).planId.equals("yearly_subscription_plan", true) ||
                            (o2).title.contains("yearly", true) ||
                            (o2).subtitle.contains("yearly", true))
                            )
                    result = compareValues(first, second)
                }
                result
            }
            2 -> {
                // Entries are tried in list order and the first non-zero result wins. Each result
                // is multiplied by the sign StringFormatter derives from the entry's direction.
                for (sort in delegate as List<SortEntry>) {
                    val direction = sort.direction
                    val field = sort.field
                    val comp: Int
                    if (field == SortField.DEFAULT) {
                        val key1 = o1 as SortKey
                        val key2 = o2 as SortKey
                        // The DEFAULT field compares the keys' labels as strings instead of
                        // reading a document field.
                        comp = StringFormatter.sign(direction) * key1.label.compareTo(key2.label)
                    } else {
                        val value1 = (o1 as SortKey).document.fieldValue(field)
                        val value2 = (o2 as SortKey).document.fieldValue(field)

                        // Calling compare() on fields that don't exist should never happen.
                        org.jsoup.helper.i.p(
                            value1 != null && value2 != null, "Trying to compare documents on fields that don't exist."
                        )
                        comp = StringFormatter.sign(direction) * FieldComparator.compare(value1, value2)
                    }
                    if (comp != 0) return comp
                }
                0
            }
            4 -> {
                val priority1 = o1 as Rational
                val priority2 = o2 as Rational
                // Closeness of each ratio to the target ratio, 1 being an exact match
                val value1 = priority1.floatValue()
                val target1 = (delegate as Rational).floatValue()
                // Divides the smaller value by the larger, so for positive ratios closeness lies
                // in (0, 1]. With target 16/9, about 1.778, the ratio 4/3 gives 0.75 and 2/1 gives
                // 0.889.
                val order1 = if (value1 > target1) target1 / value1 else value1 / target1
                val value2 = priority2.floatValue()
                val target2 = (delegate as Rational).floatValue()
                val order2 = if (value2 > target2) target2 / value2 else value2 / target2
                // Reversed operands put the closer ratio first, so 2/1 comes before 4/3 in that
                // example.
                order2.compareTo(order1)
            }
            else -> {
                // Keeps the delegate's order and breaks ties toward the newer purchase, since the
                // larger purchaseTime is passed second. A missing field reads as 0 through
                // optLong.
                var compare = (delegate as SortComparator).compare(o1, o2)
                if (compare == 0) {
                    compare = compareValues(
                        (o2 as Purchase).json.optLong("purchaseTime"), (o1 as Purchase).json.optLong("purchaseTime")
                    )
                }
                compare
            }
        }
    }
}
