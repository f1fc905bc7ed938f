/*
 * Holds the state of an empty or error view. setArgs posts one EmptyViewData, and each exposed
 * LiveData maps a single field or visibility flag from it, so all of them change together. Refresh
 * requests leave as one-shot events through refreshEvents.
 */
package emptyviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.spineandextremetiescenter.R
import emptyview.EmptyViewData

class EmptyViewModel : ViewModel() {
    private val args = MutableLiveData<EmptyViewData>()
    val header: LiveData<Int> = args.map { data -> data.header }
    val icon: LiveData<Int> = args.map { data -> data.icon }
    val subHeader: LiveData<Int> = args.map { data -> data.subHeader }
    /**
     * Hidden while the sub-header is still the empty_message default; actionLabelVisible below
     * uses the same rule.
     */
    val subHeaderVisible: LiveData<Boolean> =
        args.map { data -> data.subHeader != R.string.empty_message }
    val actionLabel: LiveData<Int> = args.map { data -> data.actionLabel }
    val actionLabelVisible: LiveData<Boolean> =
        args.map { data -> data.actionLabel != R.string.empty_message }
    val refreshButtonVisible: LiveData<Boolean> = args.map { data -> data.showRefreshButton }
    private val refreshSignal = SingleLiveEvent<Boolean>()
    val refreshEvents: LiveData<Boolean> = refreshSignal

    private val retrySignal = SingleLiveEvent<Boolean>()

    fun requestRefresh() {
        refreshSignal.postValue(true)
    }

    fun requestRetry() {
        // Posts to the same signal as requestRefresh, so observers of refreshEvents see no
        // difference between the two calls.
        refreshSignal.postValue(true)
    }

    /**
     * Only the header and refresh button are set, so the sub-header and action label fall back to
     * their defaults and stay hidden.
     */
    fun showNetworkError() {
        setArgs(
            EmptyViewData(
                header = R.string.generic_error_message_network_unavailable,
                showRefreshButton = true
            )
        )
    }

    fun setArgs(viewData: EmptyViewData) {
        args.postValue(viewData)
    }
}
