/*
 * Pages through the promos of one PromosGroup, one PromoFragment per page. onCreateView sets up
 * the ViewPager2 and takes the group from the navigation arguments, and saved instance state
 * overrides them. While the pager still has no adapter, onResume requests the group's promos, and
 * success installs an adapter built from the returned list. A missing group instead shows an error
 * dialog whose dismissal pops the back stack. While the view exists, the pager's toolbar is the
 * activity's support action bar. Its previous and next menu items are rebuilt after each page
 * change so they step the pager and turn off at either end.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.toolbar.ToolbarKt2;

import com.android.volley.VolleyError;
import com.weldaza.fma.core.data.remote.model.PromosGroup;
import com.weldaza.fma.model.Promo;
import com.weldaza.spineandextremetiescenter.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import app.error.ApiMessageException;

import java.util.List;

import requests.PromosRequest;

public class PromosPagerFragment extends FMAFragment {
    /**
     * Written in onSaveInstanceState and read in onCreateView, where it takes priority over the
     * arguments.
     */
    private static final String SAVED_PROMOS_GROUP = "PromosFragment.SAVED_PROMOS_GROUP";

    private ViewPager2 pager;
    private PromosGroup promosGroup;
    /**
     * Holds the request only while it is outstanding: both callbacks clear it and onPause cancels
     * it.
     */
    private PromosRequest promosRequest;

    private void onPromosLoaded(@NonNull List<Promo> promos) {
        promosRequest = null;

        showPromos(promos);
    }

    private void onPromosError(@NonNull VolleyError error) {
        promosRequest = null;
        // The pager keeps no adapter after an error, so the next onResume sends the request again.
        getDialogHelper().showGenericError();
    }

    private void onErrorDismissed(@NonNull DialogInterface dialog, int which) {
        // Used as the dismiss callback of the missing-group dialog in onResume, so closing it
        // leaves this screen.
        FragmentKt.findNavController(this).popBackStack();
    }
    protected void showPromos(List<Promo> list) {
        Activity activity = getActivity();
        if (activity != null) {
            // Passing this fragment as host makes the page fragments children of this fragment.
            // Invalidating the menu reruns onCreateOptionsMenu so prev/next match the new list.
            // With no activity the list is dropped and the adapter stays null, so the next
            // onResume loads again.
            pager.setAdapter(new PromosPagerAdapter(this, list));
            pager.setCurrentItem(0);
            activity.invalidateOptionsMenu();
        }
    }

    //region Custom view

    public static class DepthPageTransformer implements ViewPager2.PageTransformer {
        /**
         * The smallest scale a page shrinks to as it moves a full page to the right.
         */
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // position is the page's offset from the centered page in page widths: 0 is centered,
            // -1 one page left, +1 one page right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resetting translation and scale undoes what an earlier pass through the
                // right-hand branch may have left on this view.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // Example: at position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, alpha is 0.5
                // and translation is minus half the width, so the page stays in place, half faded
                // and shrunk, while the next one slides over it.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Page count and page contents come straight from the list handed to the constructor.
     */
    private static class PromosPagerAdapter extends FragmentStateAdapter {
        @NonNull
        private final List<Promo> promos;

        public PromosPagerAdapter(@NonNull Fragment context, @NonNull List<Promo> promos) {
            super(context);
            this.promos = promos;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each call builds a new PromoFragment, which carries its Promo in its arguments.
            return PromoFragment.newInstance(promos.get(position));
        }

        @Override
        public int getItemCount() {
            return promos.size();
        }
    }
    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promos_pager, container, false);

        pager = (ViewPager2) rootView.findViewById(R.id.pager);
        pager.setPageTransformer(new DepthPageTransformer());
        // Each selected page invalidates the menu so onCreateOptionsMenu recomputes which of prev
        // and next are enabled.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Activity activity = PromosPagerFragment.this.getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }
        });

        // get promo from args OR from saved state
        Bundle args = getArguments();
        if (args != null) {
            promosGroup = PromosPagerFragmentArgs.fromBundle(args).getPromosGroup();
        }
        // Saved state is read after the arguments, so it wins when both hold a group.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_PROMOS_GROUP)) {
            promosGroup = (PromosGroup) savedInstanceState.getSerializable(SAVED_PROMOS_GROUP);
        }

        // Without this, onCreateOptionsMenu would not be called for this fragment and the
        // prev/next items would never appear.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An adapter means the promos are already shown, so returning here avoids a new fetch on
        // every resume.
        if (pager.getAdapter() != null) {
            return;
        }

        String apiKey = getFMAApplication().getCredentialsManager().getApiKey();
        if (promosGroup != null) {
            // The group's id goes out with the API key from the credentials manager; the result
            // comes back through onPromosLoaded or onPromosError.
            promosRequest = new PromosRequest(apiKey, promosGroup.getId(), this::onPromosLoaded, this::onPromosError);
            promosRequest.execute();
        } else {
            ApiMessageException error = new ApiMessageException(getString(R.string.server_data_error));
            getDialogHelper().showErrorDialog(error, this::onErrorDismissed);
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Toolbar toolbar = rootView.findViewById(R.id.appToolbar);
        // the pager's own toolbar is the action bar that carries its options menu, while the pager shows
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ToolbarKt2.setupNavController(toolbar, Navigation.findNavController(rootView));

        // The title is null when no group is known.
        toolbar.setTitle(promosGroup != null ? promosGroup.getName() : null);
    }

    @Override
    public void onDestroyView() {
        // After the superclass call, the support action bar is cleared so the activity stops
        // pointing at this view's toolbar.
        super.onDestroyView();
        ((AppCompatActivity) requireActivity()).setSupportActionBar(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (promosRequest != null) {
            // Pausing cancels a load still in flight. Because no adapter was installed, the next
            // onResume issues a new request.
            promosRequest.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the group lets a recreated fragment request the same promos.
        outState.putSerializable(SAVED_PROMOS_GROUP, promosGroup);
    }
    //endregion

    //region Toolbar

    // Options menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The adapter is null until the promos have loaded.
        RecyclerView.Adapter promosAdapter = pager.getAdapter();

        // The items have an empty title, so only their icons show.
        MenuItem prevItem = menu.add(Menu.NONE, R.id.action_prev, Menu.NONE, R.string.empty_message);
        MenuItem nextItem = menu.add(Menu.NONE, R.id.action_next, Menu.NONE, R.string.empty_message);
        Drawable prevIcon = new IconDrawable(getActivity(), FontAwesomeIcons.fa_caret_left)
                .colorRes(R.color.navigationBarText)
                .actionBarSize();
        Drawable nextIcon = new IconDrawable(getActivity(), FontAwesomeIcons.fa_caret_right)
                .colorRes(R.color.navigationBarText)
                .actionBarSize();
        prevItem.setIcon(prevIcon);
        nextItem.setIcon(nextIcon);

        // Example: with 3 promos on page 2, isLastPromo is true and next is disabled; with no
        // adapter yet, isLastPromo is false.
        boolean isLastPromo = promosAdapter != null && pager.getCurrentItem() == promosAdapter.getItemCount() - 1;
        boolean isFirstPromo = pager.getCurrentItem() == 0;

        prevItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        prevItem.setEnabled(!isFirstPromo);
        nextItem.setEnabled(!isLastPromo);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_prev) {
            // Moving the page fires onPageSelected, which rebuilds the menu for the new position.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return true;
        } else if (item.getItemId() == R.id.action_next) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
