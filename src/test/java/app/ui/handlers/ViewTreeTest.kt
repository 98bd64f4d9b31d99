/*
 * Builds a small view tree and checks that allViews walks it depth first, each parent before its
 * children. It also checks that ViewGroupMapper lists only a group's direct children and gives
 * null for a view that is not a group.
 */
package app.ui.handlers

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewTreeTest {
    @Test
    fun allViewsWalksDepthFirstAndMapperGivesDirectChildren() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context)
        val row = LinearLayout(context)
        val label = TextView(context)
        val button = Button(context)
        val tail = TextView(context)
        row.addView(label); row.addView(button)
        root.addView(row); root.addView(tail)
        // The root itself comes first, and the row's children come before the row's sibling, tail.
        assertEquals(listOf(root, row, label, button, tail), root.allViews().toList())
        assertEquals(listOf(row, tail), ViewGroupMapper(root)!!.toList())
        assertNull(ViewGroupMapper(label))
    }
}
