/*
 * Holds the studio's message for its home card as two LiveData values, a title and a body, which
 * the view observes. The feed fills them through setMessage each time Home loads.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.home.domain.interactor.HomeMessage

/** The studio's own message at the top of the home page. */
class CustomHomeMessageViewModel : ViewModel() {
    private val mutableTitle = MutableLiveData<String>()
    private val mutableMessage = MutableLiveData<String>()
    val title: LiveData<String> get() = mutableTitle
    val message: LiveData<String> get() = mutableMessage

    /**
     * Sets both values with setValue, so it must run on the main thread. Observers see the title
     * change before the body.
     */
    fun setMessage(homeMessage: HomeMessage) {
        mutableTitle.value = homeMessage.title
        mutableMessage.value = homeMessage.message
    }
}
