/*
 * Shows the current site's ratings as a paged review list that can be refreshed by pulling.
 * onResume reads the master location id from the session and reloads from page 0. Scrolling near
 * the end calls loadNextPage, which advances pageIndex and appends; a page shorter than PAGE_SIZE
 * marks the end. While the site id is 0, BookingLoader runs first and the load is retried once it
 * yields a non-zero id. Tapping a review opens ReviewDetailsDialog in the child fragment manager,
 * and its result removes or updates that review in the adapter.
 */
package com.weldaza.fma.views.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ReviewAdapter;
import booking.BookingLoader;
import app.settings2.LocationSessionStore;
import app.ui.toolbar.ToolbarKt2;

import services.DataServices;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.reviews.ReviewDetailsDialog;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.mindbodyonline.contracts.interfaces.TaskCallback;
import com.mindbodyonline.domain.Rating;

import ratings.Review;

import mapping.RatingMapper;

import kotlin.collections.ArraysKt;

import result.ReviewDetailsResult;

import java.util.List;

public class ReviewsFragment extends FMAFragment {
    /**
     * Ratings asked for per request; a shorter reply is taken as the last page.
     */
    private static final int PAGE_SIZE = 15;

    protected SwipeRefreshLayout swipeRefresh;
    private ReviewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView emptyView;
    private LocationSessionStore session;
    private int siteId;
    /**
     * Set when a page comes back short and cleared only by a reset load; while set, scrolling
     * requests nothing more.
     */
    private boolean endReached;
    /**
     * True from loadNextPage until a callback finishes. It blocks further scroll-triggered loads
     * and shows the adapter's loading row instead of the progress dialog.
     */
    private boolean loadingMore;
    private int pageIndex;

    private void onRatingsLoaded(boolean reset, @NonNull Rating[] ratings) {
        List<Review> reviews = ArraysKt.map(ratings, RatingMapper::toReview);
        if (loadingMore) {
            adapter.setLoading(false);
            loadingMore = false;
        }
        getDialogHelper().hideProgress();
        swipeRefresh.setRefreshing(false);
        // Example: a reply of 7 ratings sets endReached. A full reply of 15 leaves it false, so
        // one more request is made and a reply of 0 then ends paging.
        if (ratings.length < PAGE_SIZE) {
            endReached = true;
        }
        // A reset load replaces the list; a next-page load appends to it.
        if (reset) {
            adapter.setReviews(reviews);
        } else {
            adapter.addReviews(reviews);
        }
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void onRatingsError(@NonNull VolleyError error) {
        if (loadingMore) {
            adapter.setLoading(false);
            loadingMore = false;
        } else {
            // Only a failed first or refresh load shows the empty view; a failed next page keeps
            // the rows already shown.
            emptyView.setVisibility(View.VISIBLE);
        }
        getDialogHelper().hideProgress();
        getDialogHelper().showError(error);
        swipeRefresh.setRefreshing(false);
    }

    private void onReviewDetailsResult(@NonNull String requestKey, @NonNull Bundle result) {
        // This key must match the one ReviewDetailsDialog uses for its result in the Bundle.
        ReviewDetailsResult detailsResult = (ReviewDetailsResult) result.getParcelable("review.details.dialog.result");
        if (detailsResult instanceof ReviewDetailsResult.Deleted) {
            adapter.removeReview(((ReviewDetailsResult.Deleted) detailsResult).getReview().getId());
        } else if (detailsResult instanceof ReviewDetailsResult.Updated) {
            adapter.updateReview(((ReviewDetailsResult.Updated) detailsResult).getReview());
        }
    }

    private void onRefresh() {
        loadReviews(true);
    }

    private void refreshSiteId() {
        // session is set in onCreate; while it is null, siteId keeps its current value.
        if (session != null) {
            int siteId = session.getMasterLocationId();
            if (siteId != this.siteId) {
                this.siteId = siteId;
            }
        }
    }

    private void setUpViews(@NonNull View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        RecyclerView listView = (RecyclerView) view.findViewById(android.R.id.list);
        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        adapter = new ReviewAdapter(getContext(), Application.getApplication().getCredentialsManager().getLocationConfig());
        adapter.setCallback(new TaskCallback<Review>() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onTaskResponse(Review review) {
                // The child fragment manager is the one whose result listener is registered in
                // onCreate, so the dialog's result reaches onReviewDetailsResult.
                FragmentManager fm = getChildFragmentManager();
                Fragment oldDialog = fm.findFragmentByTag("ReviewDetailsDialog");
                // The tag check stops a second dialog on quick repeated taps; executing pending
                // transactions right away makes the first one findable for the next tap.
                if (oldDialog == null) {
                    DialogFragment reviewDetailsDialog = ReviewDetailsDialog.newInstance(review);
                    reviewDetailsDialog.show(fm, "ReviewDetailsDialog");
                    fm.executePendingTransactions();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (endReached || loadingMore) return;
                // Example: with 15 items loaded, last visible position 12 gives 14 < 15 and no
                // load; position 13 gives 15 >= 15 and loads the next page.
                int visibleThreshold = 2;
                int lastItem = layoutManager.getItemCount();
                if (layoutManager.findLastVisibleItemPosition() + visibleThreshold >= lastItem) {
                    loadNextPage();
                }
            }
        });
    }

    protected void loadReviews(boolean reset) {
        if (reset) {
            // A reset starts again at page 0 and allows paging past an earlier end.
            pageIndex = 0;
            endReached = false;
        }
        // The full progress dialog is shown only when neither the pull-to-refresh spinner nor the
        // list's loading row is already showing progress.
        if (!swipeRefresh.isRefreshing() && !loadingMore) {
            getDialogHelper().showProgress();
        }
        if (siteId != 0) {
            DataServices.getInstance().getRatingService()
                    .getRatings(siteId, pageIndex, PAGE_SIZE, (ratings) -> ReviewsFragment.this.onRatingsLoaded(reset, ratings), (error) -> ReviewsFragment.this.onRatingsError(error));
        } else {
            // A site id of 0 means none is known yet, so the booking session is loaded first with
            // callbacks posted through a main-looper Handler. A non-zero id is stored and
            // loadReviews is called again with the same reset flag, which then takes the ratings
            // path. A zero id only stops the spinners.
            new BookingLoader(session, new Handler(Looper.getMainLooper()), new BookingLoader.Callback() {
                @Override
                public void onError(Exception error) {
                    getDialogHelper().hideProgress();
                    swipeRefresh.setRefreshing(false);
                    loadingMore = false;
                }
                @Override
                public void onSuccess(LocationSessionStore bookingSession) {
                    if (bookingSession.getMasterLocationId() != 0) {
                        siteId = bookingSession.getMasterLocationId();
                        loadReviews(reset);
                    } else {
                        if (loadingMore) {
                            adapter.setLoading(false);
                            loadingMore = false;
                        }
                        getDialogHelper().hideProgress();
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }).execute();
        }
    }

    protected void loadNextPage() {
        loadingMore = true;
        // The page index moves forward before the request, so the call below asks for the next
        // page.
        pageIndex++;
        adapter.setLoading(true);
        loadReviews(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so it is in place before any dialog can deliver a result; the key
        // must match the dialog's request key.
        getChildFragmentManager().setFragmentResultListener("review.details.dialog.request", this, (requestKey, result) -> onReviewDetailsResult(requestKey, result));
        session = getFMAApplication().getCredentialsManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        setUpViews(view);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        Drawable icon = (new IconDrawable(getActivity(), FontAwesomeIcons.fa_exclamation_circle)).colorRes(R.color.menuPrimaryText).sizeDp(150);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeRefresh.setRefreshing(false);
        getDialogHelper().hideProgress();
        // onResume follows with a reset load anyway, which also starts at page 0.
        pageIndex = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The site id is read again before reloading, so a change of location made while away is
        // picked up.
        refreshSiteId();
        loadReviews(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        ToolbarKt2.setupNavController(toolbar, Navigation.findNavController(view));
    }
}
