package messagebar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.weldaza.fma.core.functional.SingleLiveEvent
import message.ErrorMessage

/** The bar that tells what failed, with a retry when trying again may help. */
class MessageBarViewModel {
    private val message = MutableLiveData<ErrorMessage?>()
    /**
     * 0 (no resource) while no message is shown.
     */
    val messageRes: LiveData<Int> = message.map { it?.message ?: 0 }
    val isRetryVisible: LiveData<Boolean> = message.map { it?.isRetryable == true }

    private val reloads = SingleLiveEvent<Boolean>()
    /** The client asked to try again. */
    val reloadRequests: LiveData<Boolean> = reloads

    fun show(errorMessage: ErrorMessage) = message.postValue(errorMessage)

    fun hide() = message.postValue(null)

    fun retry() {
        hide()
        // reloads.value is set at once, so retry must run on the main thread. The hide was posted,
        // so it lands after the reload event.
        reloads.value = true
    }
}
