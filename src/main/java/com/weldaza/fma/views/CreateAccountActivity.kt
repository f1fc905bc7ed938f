/*
 * Screen that inflates the create-account layout through view binding and sets up its included
 * toolbar with a create-account title and a close action that finishes the activity.
 */
package com.weldaza.fma.views

import android.os.Bundle
import app.binding.CreateAccountBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.spineandextremetiescenter.R
import toolbar.setCloseNavigationAction

class CreateAccountActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val createAccountBinding = CreateAccountBinding.inflate(layoutInflater)
        setContentView(createAccountBinding.root)

        createAccountBinding.appToolbarBinding.toolbar.apply {
            title = getString(R.string.create_account)
            setCloseNavigationAction {this@CreateAccountActivity.finish()}
        }
    }
}
