package share

import android.content.Intent

/** A chooser to share [text] (with [subject]) through another app. */
fun createShareIntent(subject: String, text: String): Intent = Intent.createChooser(
    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text),
    null,
)
