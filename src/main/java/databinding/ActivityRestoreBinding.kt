package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText

/** The views of activity_restore. */
class ActivityRestoreBinding(val etOrder: EditText, val btnRestore: Button, val progress: View)
