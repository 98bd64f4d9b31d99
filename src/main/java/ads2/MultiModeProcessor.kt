/*
 * Implements several unrelated callback interfaces in one class, with mode affecting only matches.
 * apply runs a SQLite join that lists transport contexts having events, then maps the cursor.
 * isValid requires a non-empty list, and accept releases a pool entry's resource. fromBundle
 * rebuilds a clipped media range from a Bundle, using defaults for missing keys. None of these
 * methods share state beyond mode.
 */
package ads2

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle

import checks.Checks
import checks.ListValidator

import eventstore.EventStore

import functional.ValueConsumer
import functional.ValueFilter

import mapping.CursorMapper

import media.BundleSerializable
import media.MediaEntry

import paidevents.PaidEventHandler
import paidevents.PaidValue

import pool.ResourcePool

/**
 * Shared implementation of several callback interfaces; [mode] selects the
 * behaviour of [matches] and [isValid].
 */
class MultiModeProcessor(@JvmField val mode: Int) :
    PaidEventHandler,
    EventStore.Operation,
    BundleSerializable.Factory,
    ListValidator,
    ValueFilter,
    ValueConsumer {

    override fun onPaidEvent(adValue: PaidValue) {
    }

    /**
     * t must be a SQLiteDatabase or the cast throws; the join keeps only contexts referenced by at
     * least one event, and distinct collapses contexts that several events share.
     */
    override fun apply(t: Any?): Any? {
        val db = t as SQLiteDatabase
        val query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
        val cursor = db.rawQuery(query, emptyArray<String>())
        return EventStore.withCursor(cursor, CursorMapper(1))
    }

    /**
     * Modes 5 and 6 accept a non-negative Long, mode 7 a positive Double, and every other mode a
     * positive Long; e.g. 0L passes in mode 5 but fails in mode 1, and a value of the wrong type
     * makes the cast throw.
     */
    override fun matches(t: Any?): Boolean {
        return when (mode) {
            5 -> {
                val value = t as Long
                value >= 0L
            }
            6 -> {
                val value = t as Long
                value >= 0L
            }
            7 -> {
                val value = t as Double
                value > 0.0
            }
            else -> {
                val value = t as Long
                value > 0L
            }
        }
    }

    /**
     * Both branches require at least one element, so mode makes no difference and an empty list is
     * invalid.
     */
    override fun isValid(t: List<*>): Boolean {
        return when (mode) {
            8 -> {
                t.size >= 1
            }
            else -> {
                t.size >= 1
            }
        }
    }

    /**
     * t must be a ResourcePool.Entry or the cast throws.
     */
    override fun accept(t: Any?) {
        val entry = t as ResourcePool.Entry
        entry.resource.release()
    }

    override fun fromBundle(bundle: Bundle): BundleSerializable {
        val builder = MediaEntry.Clipping.Params()
        val defaults = MediaEntry.Clipping.DEFAULT

        // Missing keys fall back to MediaEntry.Clipping.DEFAULT; a start below 0 is rejected by
        // checkArgument.
        val start = bundle.getLong(MediaEntry.Clipping.KEY_START, defaults.start)
        Checks.checkArgument(start >= 0)
        builder.start = start

        val end = bundle.getLong(MediaEntry.Clipping.KEY_END, defaults.end)
        // Long.MIN_VALUE marks an unset end
        Checks.checkArgument(end == Long.MIN_VALUE || end >= 0)
        builder.end = end

        builder.relativeToLive = bundle.getBoolean(MediaEntry.Clipping.KEY_RELATIVE_TO_LIVE, defaults.relativeToLive)
        builder.relativeToDefault = bundle.getBoolean(MediaEntry.Clipping.KEY_RELATIVE_TO_DEFAULT, defaults.relativeToDefault)
        builder.startsAtKeyFrame = bundle.getBoolean(MediaEntry.Clipping.KEY_STARTS_AT_KEY_FRAME, defaults.startsAtKeyFrame)

        return MediaEntry.ClippedRange(builder)
    }
}
