package app.ui

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's alert dialogs, in the Material style of its theme. */
open class AlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
