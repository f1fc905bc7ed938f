/*
 * Builds the home page from one platform request. load fills the header from the session, asks for
 * the feed, then turns the feed into an ordered list of module view models for the page to show.
 * The five card models are created once and reused on every load, so bindings and event streams
 * stay attached to the same objects. The next visit's model is passed in, and its events and its
 * cancel and waitlist actions pass through unchanged. Button clicks become one-shot events that
 * the screen turns into navigation.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.home.domain.interactor.GetHomeFeed
import com.weldaza.fma.feature.home.domain.interactor.HomeFeed
import com.weldaza.spineandextremetiescenter.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The home page: a greeting in the header, then the feed of modules (the studio's message, the next visit or
 * none, classes coming up, the last visit, new videos). A client who is not signed in is offered sign-in.
 */
class HomeViewModel2(
    application: Application,
    private val getHomeFeed: GetHomeFeed,
    private val session: LocationSessionStore,
    private val authWrapper: MBAuthWrapper,
    private val nextVisit: NextVisitViewModel,
) : AndroidViewModel(application) {

    /**
     * These models belong to this view model and are reused on every load; only their contents
     * change.
     */
    private val customMessage = CustomHomeMessageViewModel()
    private val noUpcomingVisit = NoUpcomingVisitViewModel()
    private val upcomingClasses = UpcomingClassesViewModel()
    private val lastVisit = LastVisitViewModel()
    private val newVideos = NewVideosViewModel()

    /**
     * True while a feed request runs; load ignores any call made during that time.
     */
    private val mutableLoading = MutableLiveData(false)
    private val mutableItems = MutableLiveData<List<ViewModel>>()
    private val signedIn = MutableLiveData(false)
    private val mutableUserName = MutableLiveData<String>()
    private val mutableWelcomeText = MutableLiveData<String>()
    private val mutableEnabled = MutableLiveData(false)

    val loading: LiveData<Boolean> get() = mutableLoading
    val items: LiveData<List<ViewModel>> get() = mutableItems

    /** True once a client is signed in: the header greets them and the sign-in prompt is left out. */
    @get:JvmName("getIsEmpty")
    val isEmpty: LiveData<Boolean> get() = signedIn
    val userName: LiveData<String> get() = mutableUserName
    val welcomeText: LiveData<String> get() = mutableWelcomeText

    /** The feed is empty: the header's placeholder text shows in its place. */
    val showContent: LiveData<Boolean> = mutableItems.map { it.isEmpty() }

    /** The location selector shows when the studio has more than one location. */
    val enabled: LiveData<Boolean> get() = mutableEnabled
    /**
     * Read once from the theme's colours when the view model is made; nothing here changes them
     * later.
     */
    val titleTextColor: LiveData<Int> = MutableLiveData(ContextCompat.getColor(application, R.color.homeHeaderTitle))
    val subtitleTextColor: LiveData<Int> = MutableLiveData(ContextCompat.getColor(application, R.color.homeHeaderSubtitle))

    private val showLocationPickerEvents = SingleLiveEvent<Unit>()
    private val signInEvents = SingleLiveEvent<Unit>()
    private val createAccountEvents = SingleLiveEvent<Unit>()
    val showLocationPicker: LiveData<Unit> get() = showLocationPickerEvents
    val signIn: LiveData<Unit> get() = signInEvents
    val createAccount: LiveData<Unit> get() = createAccountEvents

    /**
     * Events of the next visit's card, forwarded from the model passed in so that the screen can
     * observe them here.
     */
    val nextVisitViewDetails: LiveData<VisitDetails> get() = nextVisit.visitDetails
    val nextVisitCheckIn: LiveData<CheckInResult> get() = nextVisit.checkInEventsLive
    val nextVisitLiveStream: LiveData<LiveStreamNavigation> get() = nextVisit.navigationEventsLive
    val nextVisitCancelVisit: LiveData<CancelAppointmentResult> get() = nextVisit.cancelAppointmentEventsLive
    val nextVisitLeaveWaitlist: LiveData<LeaveWaitlistResult> get() = nextVisit.waitlistEventsLive
    val noUpcomingVisitExplore get() = noUpcomingVisit.explore
    val upcomingClassesViewAll get() = upcomingClasses.viewAll
    val upcomingClassesViewClassDetails get() = upcomingClasses.classDetails
    val lastVisitReview get() = lastVisit.review
    val videosViewAll get() = newVideos.viewAll
    val viewVideoDetails: LiveData<String> get() = newVideos.selectedVideo

    /** Loads the page from the platform whenever Home shows, so that it shows what the platform holds now. */
    fun load(forceRefresh: Boolean) {
        // A stored client counts only while the auth wrapper also reports a sign-in; otherwise the
        // page treats the client as signed out.
        val client = session.client?.takeIf { authWrapper.isSignedIn }
        // A call that arrives while a load runs is dropped, so a forced refresh at that moment
        // does nothing.
        if (mutableLoading.value == true) return
        signedIn.value = client != null
        mutableUserName.value = client?.firstName.orEmpty()
        mutableWelcomeText.value = session.gymInfo.getGymName()
        // A null location list counts as empty, so the selector stays off. Two or more locations
        // turn it on.
        mutableEnabled.value = session.mboLocations.orEmpty().size > 1
        mutableLoading.value = true
        // The request runs in viewModelScope, so clearing the view model cancels it.
        viewModelScope.launch {
            try {
                mutableItems.value = modules(getHomeFeed(), client != null)
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than logged, so the coroutine ends as cancelled.
                // The finally block still clears the loading flag.
                throw e
            } catch (e: Exception) {
                // Any other failure empties the feed, which turns on the header's placeholder
                // text.
                Logger.error(e, "Home could not load")
                mutableItems.value = emptyList()
            } finally {
                mutableLoading.value = false
            }
        }
    }

    /**
     * Module order is fixed: message, next visit, upcoming classes, last visit, videos. Example: a
     * signed-out client with no message, no upcoming classes, no last visit and two videos gets
     * only the videos module.
     */
    private fun modules(feed: HomeFeed, signedIn: Boolean): List<ViewModel> = buildList {
        feed.message?.let { add(customMessage.also { module -> module.setMessage(it) }) }
        if (signedIn) {
            // A signed-in client always gets a next-visit slot. It holds the booked visit, or the
            // card that offers the schedule.
            add(feed.nextVisit?.let { nextVisit.also { module -> module.setVisitState(it) } } ?: noUpcomingVisit)
        }
        // When the client is signed in, the card shows even with no classes, so its empty state's
        // schedule button appears. When signed out, the card shows only if there are classes.
        if (feed.upcomingClasses.isNotEmpty() || signedIn) {
            add(upcomingClasses.also { it.setClasses(feed.upcomingClasses) })
        }
        feed.lastVisit?.let { add(lastVisit.also { module -> module.setVisit(it) }) }
        if (feed.videos.isNotEmpty()) {
            add(newVideos.also { it.setVideos(feed.videos) })
        }
    }

    /**
     * Both actions delegate to the next visit's model, which reports back through the forwarded
     * result events.
     */
    fun cancelVisit(isLateCancellation: Boolean) = nextVisit.cancelVisit(isLateCancellation)

    fun leaveWaitlist() = nextVisit.leaveWaitlist()

    /**
     * Each click sets a single-shot event, and the screen opens the location picker, sign-in or
     * account creation.
     */
    fun onMenuButtonClick() {
        showLocationPickerEvents.value = Unit
    }

    fun onActionButtonClick() {
        signInEvents.value = Unit
    }

    fun onSecondaryButtonClick() {
        createAccountEvents.value = Unit
    }
}
