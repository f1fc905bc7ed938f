/*
 * View binding for the main screen content on a CoordinatorLayout root. bind finds nine children
 * in a fixed order. Four of them, the app toolbar, the logged-out prompt, the profile header and
 * the tab layout, are included layouts, and each is wrapped at once in its own binding class; the
 * others are kept as plain views. The first missing id stops binding with an exception that names
 * it. The app bar layout is required for binding but is not kept in a field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class MainContentBinding implements ViewBinding {
    @NonNull
    public final AppToolbarBinding appToolbar;
    /**
     * Binding for the included sign-in prompt, kept separately from loggedOutStateContainer, the
     * frame that is looked up under its own id.
     */
    @NonNull
    public final SignInPromptBinding loggedOutState;
    @NonNull
    public final FrameLayout loggedOutStateContainer;
    @NonNull
    public final CollapsingToolbarLayout mainCollapsing;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final ProfileHeaderBinding profileHeader;
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final View tabDivider;
    @NonNull
    public final TabLayoutBinding viewTabLayout;

    /**
     * appBarLayout and coordinatorLayout2 are accepted but not stored, so the holder keeps no
     * reference to the app bar beyond the root.
     */
    private MainContentBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppToolbarBinding appToolbarBinding, @NonNull CoordinatorLayout coordinatorLayout2, @NonNull SignInPromptBinding signInPromptBinding, @NonNull FrameLayout frameLayout, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ViewPager2 viewPager2, @NonNull ProfileHeaderBinding profileHeaderBinding, @NonNull View view, @NonNull TabLayoutBinding tabLayoutBinding) {
        this.rootView = coordinatorLayout;
        this.appToolbar = appToolbarBinding;
        this.loggedOutState = signInPromptBinding;
        this.loggedOutStateContainer = frameLayout;
        this.mainCollapsing = collapsingToolbarLayout;
        this.pager = viewPager2;
        this.profileHeader = profileHeaderBinding;
        this.tabDivider = view;
        this.viewTabLayout = tabLayoutBinding;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MainContentBinding bind(@NonNull View view) {
        // i is updated before every lookup, so on failure it holds exactly the id that returned
        // null.
        int i = R.id.appToolbar;
        View appToolbarView = ViewBindings.findChildViewById(view, i);
        if (appToolbarView != null) {
            // Each nested bind runs as soon as its view is found, so anything it raises surfaces
            // before the later lookups in this method.
            AppToolbarBinding appToolbarBinding = AppToolbarBinding.bind(appToolbarView);
            // The root cast comes right after the toolbar is found; a root that is not a
            // CoordinatorLayout fails here with ClassCastException.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
            i = R.id.loggedOutState;
            View loggedOutStateView = ViewBindings.findChildViewById(view, i);
            if (loggedOutStateView != null) {
                SignInPromptBinding signInPromptBinding = SignInPromptBinding.bind(loggedOutStateView);
                i = R.id.loggedOutStateContainer;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout != null) {
                    i = R.id.mainAppbar;
                    // The app bar must exist even though only the constructor sees it.
                    AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
                    if (appBarLayout != null) {
                        i = R.id.mainCollapsing;
                        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, i);
                        if (collapsingToolbarLayout != null) {
                            i = R.id.pager;
                            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                            if (viewPager2 != null) {
                                i = R.id.profileHeader;
                                View profileHeaderView = ViewBindings.findChildViewById(view, i);
                                if (profileHeaderView != null) {
                                    ProfileHeaderBinding profileHeaderBinding = ProfileHeaderBinding.bind(profileHeaderView);
                                    i = R.id.tabDivider;
                                    // The divider is kept as a plain View, so any view type under
                                    // this id is accepted.
                                    View tabDividerView = ViewBindings.findChildViewById(view, i);
                                    if (tabDividerView != null) {
                                        i = R.id.viewTabLayout;
                                        View tabLayoutView = ViewBindings.findChildViewById(view, i);
                                        if (tabLayoutView != null) {
                                            // TabLayoutBinding.bind is the last step and runs
                                            // inline; the same CoordinatorLayout fills both the
                                            // root and the unused layout argument.
                                            return new MainContentBinding(coordinatorLayout, appToolbarBinding, coordinatorLayout, signInPromptBinding, frameLayout, appBarLayout, collapsingToolbarLayout, viewPager2, profileHeaderBinding, tabDividerView, TabLayoutBinding.bind(tabLayoutView));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a missing pager reports the resource name of R.id.pager, because i was set
        // to it just before that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
