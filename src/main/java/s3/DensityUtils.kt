/*
 * Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density 2.75
 * gives 28 px.
 */
package s3

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
