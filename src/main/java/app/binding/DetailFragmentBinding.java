/*
 * Binds the detail screen's view tree by looking up each child by id under the given root. Only
 * the exoplayerFrame container is required: if it is missing, the code breaks out of the labelled
 * block to a NullPointerException that names its resource id. Every other looked-up view may be
 * absent and is then stored as null, including the two included toolbar and loading-overlay
 * layouts. An included layout is wrapped in its own binding only when its root view was found.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.spineandextremetiescenter.R;

/**
 * Holds the detail layout's root plus nullable view references, so callers must null-check each
 * public field before using it.
 */
public final class DetailFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @Nullable
    public final AppToolbarBinding toolbar;
    @Nullable
    public final LoadingOverlayBinding loadingOverlay;
    @Nullable
    public final TextView videoDescription;
    @Nullable
    public final TextView videoDifficulty;
    @Nullable
    public final TextView videoInstructorCategory;
    @Nullable
    public final TextView videoTitle;
    private DetailFragmentBinding(@NonNull ConstraintLayout root, @Nullable AppToolbarBinding toolbar, @Nullable ScrollView detailLayout, @Nullable View divider, @NonNull FragmentContainerView exoplayerFrame, @NonNull ConstraintLayout rootView2, @Nullable LoadingOverlayBinding loadingOverlay, @Nullable TextView videoDescription, @Nullable TextView videoDifficulty, @Nullable TextView videoInstructorCategory, @Nullable TextView videoTitle) {
        this.root = root;
        this.toolbar = toolbar;
        this.loadingOverlay = loadingOverlay;
        this.videoDescription = videoDescription;
        this.videoDifficulty = videoDifficulty;
        this.videoInstructorCategory = videoInstructorCategory;
        this.videoTitle = videoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives the required lookup a single throw site; leaving the block
        // through break means id still holds the id that failed.
        missingId: {
            View toolbar;
            id = R.id.appToolbar;
            toolbar = ViewBindings.findChildViewById(rootView, id);
            AppToolbarBinding toolbar1;
            if (toolbar != null) {
                // The child binding is built only from a found view, so a layout without
                // appToolbar yields a null toolbar field instead of passing null into bind.
                toolbar1 = AppToolbarBinding.bind(toolbar);
            } else {
                toolbar1 = null;
            }
            id = R.id.detailLayout;
            ScrollView detailLayout = ViewBindings.findChildViewById(rootView, id);
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                    id = R.id.exoplayerFrame;
                    FragmentContainerView exoplayerFrame = ViewBindings.findChildViewById(rootView, id);
                    // This is the only lookup that aborts binding; the later lookups still
                    // reassign id, but they never reach the throw.
                    if (exoplayerFrame == null) {
                        break missingId;
                    }
                    // The root itself must be a ConstraintLayout, or this cast throws
                    // ClassCastException before the remaining lookups.
                    ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                    View loadingOverlay1;

                        id = R.id.loadingOverlay;
                        loadingOverlay1 = ViewBindings.findChildViewById(rootView, id);
                        LoadingOverlayBinding loadingOverlay;

                        if (loadingOverlay1 != null) {
                            loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay1);
                        } else {
                            loadingOverlay = null;
                        }
                        id = R.id.videoDescription;
                        TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
                            id = R.id.videoDifficulty;
                            TextView videoDifficulty = ViewBindings.findChildViewById(rootView, id);
                                id = R.id.videoInstructorCategory;
                                TextView videoInstructorCategory = ViewBindings.findChildViewById(rootView, id);
                                    id = R.id.videoTitle;
                                    TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
                                        return new DetailFragmentBinding((ConstraintLayout) rootView, toolbar1,
                                            detailLayout, divider, exoplayerFrame, rootView2, loadingOverlay, videoDescription,
                                            videoDifficulty, videoInstructorCategory, videoTitle);
                }
                // getResourceName turns the numeric id into its resource name for the message;
                // with this flow it is always the exoplayerFrame id.
                String missingId2 = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
