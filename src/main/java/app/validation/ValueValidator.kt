/*
 * Implements a Play services Continuation along with several rule callbacks, and the kind passed
 * to the constructor selects the check that test applies. attach does nothing, isValid accepts any
 * non-empty list, then ignores its task, and fromBundle_2 delegates to f60.b.
 */
package app.validation

import android.os.Bundle
import app.defaults.CountKeys
import app.defaults.DoubleOptions
import app.defaults.ListKeys
import app.defaults.OptionGroups
import app.defaults.ThresholdOptions
import app.defaults.ValidatorRegistry
import app.rules.ListPredicate
import app.rules.RuleSet
import app.rules.ValuePredicate
import app.schema.Schema
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.yandex.mobile.ads.impl.f60
import com.yandex.mobile.ads.impl.ri_2

class ValueValidator(@JvmField val kind: Int) :
    Continuation<Any?, Any?>, RuleSet.Listener, ValuePredicate, ListPredicate, ri_2.a_2<ri_2> {

    public override fun attach(schema: Schema) {}

    // Kind 2 accepts positive doubles, every other kind accepts non-negative longs
    public override fun test(value: Any?): Boolean {
        when (kind) {
            2 -> {
                val validator = ValidatorRegistry.validator
                // The cast throws ClassCastException for a non-Double value rather than returning
                // false. For example, 0.0 gives false.
                return value as Double > 0.0
            }

            3 -> {
                val option = DoubleOptions.option
                return value as Long >= 0L
            }

            5 -> {
                val option = ThresholdOptions.option
                return value as Long >= 0L
            }

            6 -> {
                val option = OptionGroups.Values.option
                return value as Long >= 0L
            }

            else -> {
                // Covers kinds 0, 1, 4 and any other value. A boxed Integer fails the Long cast,
                // and 0L gives true while -1L gives false.
                val key = CountKeys.key
                return value as Long >= 0L
            }
        }
    }

    public override fun fromBundle_2(bundle: Bundle): ri_2 {
        return f60.b(bundle)
    }

    public override fun isValid(values: List<*>): Boolean {
        val key = ListKeys.key
        // An empty list gives false, and one or more elements give true whatever they contain.
        return values.size >= 1
    }

    public override fun then(task: Task<Any?>): Any? {
        // The task's result and status are never read, so the same value is returned every time.
        return 403
    }
}
