/*
 * Shows a dialog with the email address passed to newInstance and reports when it closes through
 * dismissCallback. newInstance stores the email in the fragment arguments, and onViewCreated binds
 * the layout and writes the address back into its text. Both the OK button and a cancel, such as a
 * back press, invoke the callback.
 */
package com.weldaza.fma.feature.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.binding.UserEmailBinding
import com.weldaza.spineandextremetiescenter.R

class CheckYourEmailDialog : DialogFragment(R.layout.dialog_check_your_email) {

    /**
     * Kept only in memory and not in the arguments, so it is null again after the fragment is
     * recreated and callers must set it again.
     */
    var dismissCallback: (() -> Unit)? = null

    companion object Factory {
        private const val EMAIL_KEY = "email_key"

        /**
         * Provides an instance of the CheckYourEmailDialog that can be
         * displayed with the [androidx.fragment.app.FragmentManager].
         */
        fun newInstance(email: String): CheckYourEmailDialog {
            val bundle = Bundle()
            // Kept in the arguments rather than a field so the email survives when the fragment is
            // recreated.
            bundle.putString(EMAIL_KEY, email)

            val dialog = CheckYourEmailDialog()
            dialog.arguments = bundle
            return dialog
        }
    }


    /**
     * Called when okay button is pressed.
     */
    private val onDismissClick = View.OnClickListener {
        dismiss()
        dismissCallback?.invoke()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Calling dismiss() does not go through onCancel, so the OK path and the cancel path each
        // invoke the callback separately.
        dismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = UserEmailBinding.bind(view).also {
            // If the arguments or the key are missing, the text is set to null and shows nothing.
            it.userEmailAddress.text = arguments?.getString(EMAIL_KEY)
        }

        binding.okButton.setOnClickListener(onDismissClick)
    }
}
