/*
 * Shows the business's contact screen: an optional map with a marker, followed by rows for
 * address, opening hours, comments, phone, email, website and links, all built from a
 * BusinessInfo. onCreateView decides whether a map is shown. With a map, loading waits for
 * onMapReady so that updateMap finds a map; without one, loading starts at once. loadContent
 * renders any cached location info, then sends a LocationInfoRequest whose success renders again,
 * replacing the rows. Tapping the address row resizes the map and flips map gestures against page
 * scrolling.
 */
package com.weldaza.fma.feature.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.weldaza.fma.feature.common.view.HoursLabel;
import com.weldaza.fma.model.views.ContactInfo;
import com.weldaza.fma.util.DateFormatUtils;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.fma.views.fragments.FMAFragment;
import com.weldaza.fma.views.widgets.LockableParallaxScrollView;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.widget.IconButton;

import app.binding.ContactBusinessHoursBinding;
import app.binding.ContactBusinessHoursRowBinding;

import app.settings2.LocationSessionStore;

import toolbar.ToolbarHelper;

import domain.BusinessInfo;
import model.BusinessLink;
import app.account.ClientAccount;
import data.LocationInfo;

import app.error.ApiMessageException;

import graphics.DrawableTintHelper;

import app.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;

import requests.LocationInfoRequest;

/**
 * Fragment to display the "Contact" screen
 */
public class ContactFragment extends FMAFragment implements OnMapReadyCallback {

    /**
     * Rows are rebuilt into this container on every render.
     */
    private ViewGroup listContainer;
    private SupportMapFragment mapFragment;
    /**
     * True when Play Services is unusable or the account disables the map; it picks the layout and
     * decides whether the address row gets a toggle listener.
     */
    private boolean noMap;
    private LockableParallaxScrollView scrollView;
    /**
     * Null until onMapReady runs, and it stays null when noMap is true; updateMap does nothing
     * while it is null.
     */
    private GoogleMap map;
    /**
     * Map state before the next toggle; toggleMapExpansion reads it first and flips it last.
     */
    private boolean expanded;
    /**
     * Non-null only while a request is pending; both callbacks clear it, so onPause cancels only a
     * request that is still in flight.
     */
    private LocationInfoRequest request;
    /**
     * The address row, whose height is subtracted from the scroll view's height when the map
     * expands.
     */
    private View firstItemView;
    private ViewGroup mapContainer;
    /**
     * Map height restored on collapse, in pixels.
     */
    private int mapDefaultHeight;

    /**
     * Builds a LinkedHashMap, so iteration follows insertion order from Monday to Sunday even
     * though the declared type is HashMap. Days whose hours are null or empty are left out, so a
     * business with only Saturday hours yields one entry. Each key pairs an upper-cased short day
     * name, shown as text, with the full day name, which renderContactInfo uses as the content
     * description.
     */
    private HashMap<HoursLabel, String> buildHours(BusinessInfo info) {
      HashMap<HoursLabel, String> items = new LinkedHashMap<HoursLabel, String>();
      String monHours = info.getMondayHours();
      if (monHours != null && !"".equals(monHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.MONDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.MONDAY)), monHours);
      }
      String tueHours = info.getTuesdayHours();
      if (tueHours != null && !"".equals(tueHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.TUESDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.TUESDAY)), tueHours);
      }
      String wedHours = info.getWednesdayHours();
      if (wedHours != null && !"".equals(wedHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.WEDNESDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.WEDNESDAY)), wedHours);
      }
      String thuHours = info.getThursdayHours();
      if (thuHours != null && !"".equals(thuHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.THURSDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.THURSDAY)), thuHours);
      }
      String friHours = info.getFridayHours();
      if (friHours != null && !"".equals(friHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.FRIDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.FRIDAY)), friHours);
      }
      String satHours = info.getSaturdayHours();
      if (satHours != null && !"".equals(satHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.SATURDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.SATURDAY)), satHours);
      }
      String sunHours = info.getSundayHours();
      if (sunHours != null && !"".equals(sunHours)) {
          items.put(new HoursLabel(DateFormatUtils.getShortDayName(Calendar.SUNDAY).toUpperCase(Locale.getDefault()),
                  DateFormatUtils.getFullDayName(Calendar.SUNDAY)), sunHours);
      }
      return items;
    }

    private List<ContactInfo> buildContactItems(BusinessInfo info) {
        List<ContactInfo> items = new ArrayList<ContactInfo>();
        // One listener is shared by the phone, email, website and link rows; onContactAction
        // chooses the intent from the row's type.
        ContactInfo.ContactItemActionClickListener infoActionListener = (view, contactInfo) -> onContactAction(view, contactInfo);
        //Address item
        String address = info.getAddressLine1();
        // The map is positioned using only the first address line, before the second line is
        // appended for display.
        updateMap(address, info.getName(), info.getLatitude(), info.getLongitude());
        if (info.getAddressLine2() != null) {
            address = address + "\n" + info.getAddressLine2();
        }
        ContactInfo addressInfo = new ContactInfo();
        addressInfo.setInfo(address);
        addressInfo.setTitle(getString(R.string.contact_title_address));
        addressInfo.setType(ContactInfo.ContactInfoType.ContactLogo);
        // The toggle is wired only when a map exists, because toggleMapExpansion resizes
        // mapContainer and changes map settings, and both are set only on the map path.
        if(!noMap) {
            addressInfo.setActionListener((view, contactInfo) -> onToggleIcon(view, contactInfo));
        }
        items.add(addressInfo);
        //Hours item
        ContactInfo hoursItem = new ContactInfo();
        hoursItem.setType(ContactInfo.ContactInfoType.ContactHours);
        items.add(hoursItem);
        //Comments item
        String comments = info.getComments();
        if (comments != null && !"".equals(comments)) {
            ContactInfo commentsInfo = new ContactInfo();
            commentsInfo.setType(ContactInfo.ContactInfoType.ContactNormal);
            commentsInfo.setInfo(comments);
            commentsInfo.setTitle(getString(R.string.contact_title_comments));
            items.add(commentsInfo);
        }
        //Phone item
        String phone = info.getPhone();
        if (phone != null && !"".equals(phone)) {
            ContactInfo phoneInfo = new ContactInfo();
            phoneInfo.setType(ContactInfo.ContactInfoType.ContactPhone);
            phoneInfo.setInfo(phone);
            phoneInfo.setTitle(getString(R.string.contact_title_phone, phone));
            phoneInfo.setActionListener(infoActionListener);
            items.add(phoneInfo);
        }
        //Email item
        String email = info.getEmail();
        if (email != null && !"".equals(email)) {
            ContactInfo emailInfo = new ContactInfo();
            emailInfo.setType(ContactInfo.ContactInfoType.ContactEmail);
            emailInfo.setInfo(email);
            emailInfo.setTitle(getString(R.string.contact_title_email));
            emailInfo.setActionListener(infoActionListener);
            items.add(emailInfo);
        }
        //Website item
        String website = info.getWebsite();
        if (website != null && !"".equals(website)) {
            ContactInfo websiteInfo = new ContactInfo();
            websiteInfo.setType(ContactInfo.ContactInfoType.ContactButton);
            websiteInfo.setInfo(website);
            websiteInfo.setTitle(getString(R.string.contact_title_website));
            websiteInfo.setActionListener(infoActionListener);
            items.add(websiteInfo);
        }
        //Links
        List<BusinessLink> links = info.getLinks();
        if (links != null && links.size() > 0) {
            for (BusinessLink link : links) {
                ContactInfo linkInfo = new ContactInfo();
                linkInfo.setType(ContactInfo.ContactInfoType.ContactButton);
                linkInfo.setInfo(link.getUrl());
                linkInfo.setTitle(link.getTitle());
                linkInfo.setActionListener(infoActionListener);
                items.add(linkInfo);
            }
        }

        return items;
    }

    private void onRequestSuccess(LocationInfo result) {
        // Clearing request first means a later onPause does not try to cancel a request that has
        // already finished.
        request = null;
        renderContactInfo(result.getBusinessInfo());
        getDialogHelper().hideProgressDialog();
    }

    private void onRequestError(VolleyError error) {
        request = null;
        getDialogHelper().hideProgressDialog();
        getDialogHelper().showGenericError();
    }

    private void onContactAction(View view, ContactInfo item) {
        ContactInfo.ContactInfoType type = item.getType();
        // Blank info becomes an empty string; otherwise surrounding whitespace is trimmed before
        // the text is put into a URI.
        String data = StringUtils.isBlank(item.getInfo()) ? "" : item.getInfo().trim();
        Uri.parse(data).getHost();
        Intent intent = null;

        // Email uses ACTION_VIEW with a mailto: URI. Phone uses ACTION_DIAL with tel:, which opens
        // the dialer without placing a call. Every other type, including website and link rows,
        // opens the raw text as a URI.
        if (type == ContactInfo.ContactInfoType.ContactEmail) {
            //Email link
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:" + data));
        } else if (type == ContactInfo.ContactInfoType.ContactPhone) {
            //Phone link
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + data));
        } else {
            //Web site link
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data));
        }

        // The chooser, titled with the app name, is started only if at least one activity can
        // handle the intent; otherwise an error dialog is shown instead.
        List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (activities != null && activities.size() > 0) {
            getActivity().startActivity( Intent.createChooser(intent, getString(R.string.app_name)));
        } else {
            getDialogHelper().showError(
                    new ApiMessageException(getString(R.string.contact_invalid_intent_action)));
        }
    }

    private void onToggleIcon(View view, ContactInfo item) {
        IconButton button = (IconButton) view;
        // The icon is chosen from the state before toggling: while collapsed (expanded false) it
        // switches to the up chevron, and toggleMapExpansion then flips expanded.
        String iconText = "{" + (!expanded ? FontAwesomeIcons.fa_chevron_circle_up : FontAwesomeIcons.fa_chevron_circle_down).key() + "}";
        button.setText(iconText);
        toggleMapExpansion();
    }

    /**
     * Runs on the background thread that updateMap starts, because a Geocoder lookup can block.
     * Coordinates from the response win; only when either one is null is the address geocoded, and
     * then the first match is taken. If there is no match or an IOException occurs, latLng stays
     * null and no marker is added.
     */
    private void geocodeAndShowMarker(Double latitude, Double longitude, String address, String title, Handler uiHandler) {
        LatLng latLng = null;
        if(latitude != null && longitude != null) {
            latLng = new LatLng(latitude, longitude);
            Logger.log("Using Lat/Long From WAP: %s", latLng);
        } else {
            //latitude and longitude received is null, so fetch those using the address details from wap
            Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                List<Address> addresses = coder.getFromLocationName(address, 1);
                if (addresses == null || addresses.isEmpty())
                    return;

                Logger.log("GeoCoder Addresses: %s", addresses.toString());
                Address address1 = addresses.get(0);

                latLng = new LatLng(address1.getLatitude(), address1.getLongitude());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }


        if(latLng != null) {
            final LatLng position = latLng;
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 14);
            Context context = getContext();
            // With no context, the marker and camera move are skipped.
            if (context != null) {
                // The launcher icon is loaded with a circle crop, sized to contact_marker_size,
                // and then converted into the marker's BitmapDescriptor.
                RequestBuilder<Drawable> drawableTarget = Glide.with(context)
                        .load(R.mipmap.ic_launcher)
                        .circleCrop();
                int dimension = (int) context.getResources().getDimension(R.dimen.contact_marker_size);
                drawableTarget.override(dimension).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                        final BitmapDescriptor icon =
                                DrawableTintHelper.toBitmapDescriptor(drawable);

                        final MarkerOptions markerOptions =
                                new MarkerOptions().position(position)
                                        .title(title)
                                        .icon(icon);

                        // The map is not changed in this callback; addMarker is posted to
                        // uiHandler, which updateMap created on the thread that called it.
                        uiHandler.post(() -> addMarker(markerOptions, cameraUpdate));
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        //no-op
                    }

                    private void addMarker(MarkerOptions markerOptions, CameraUpdate cameraUpdate) {
                        map.addMarker(markerOptions);
                        map.animateCamera(cameraUpdate);
                    }
                });
            }
        }
    }

    /**
     * Called once with cached info and again with the network result, so it clears listContainer
     * first to avoid duplicate rows. Every row except the hours row comes from
     * ContactInfoAdapter.getView, in list order.
     */
    private void renderContactInfo(BusinessInfo info) {
        List<ContactInfo> items = buildContactItems(info);
        ContactInfoAdapter adapter = new ContactInfoAdapter(getActivity(), items);
        listContainer.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // The hours placeholder is found by comparing the adapter's view type with the
            // ContactHours ordinal.
            if (adapter.getItemViewType(i) == ContactInfo.ContactInfoType.ContactHours.ordinal()) {
                //handle hours differently (custom view)
                HashMap<HoursLabel, String> hoursMap = buildHours(info);
                // When no day has hours, the hours section is left out entirely.
                if (!hoursMap.isEmpty()) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    ContactBusinessHoursBinding hoursLayoutBinding = ContactBusinessHoursBinding.inflate(inflater);
                    hoursLayoutBinding.title.setText(R.string.contact_title_hours);
                    for (HoursLabel label : hoursMap.keySet()) {
                        // Each row is inflated against the hours root with attach false, so it
                        // takes that parent's layout params, and is then added explicitly.
                        ContactBusinessHoursRowBinding hoursRowBinding = ContactBusinessHoursRowBinding
                                .inflate(inflater, hoursLayoutBinding.getRoot(),false);
                        hoursRowBinding.dayOfWeek.setText(label.getText());
                        hoursRowBinding.dayOfWeek.setContentDescription(label.getContentDescription());
                        hoursRowBinding.hours.setText(hoursMap.get(label));

                        hoursLayoutBinding.getRoot().addView(hoursRowBinding.getRoot());
                    }

                    listContainer.addView(hoursLayoutBinding.getRoot(), layoutParams);
                }
            } else {
                //handle all other item types
                View item = adapter.getView(i, null, listContainer);
                listContainer.addView(item);
                // Index 0 is always the address row, because buildContactItems adds it first and
                // it is never the hours type.
                if (i == 0) {
                    //remember the first item (address item) so we can use its height on toggle
                    firstItemView = item;
                }
            }
        }
    }

    /**
     * Before onMapReady, and always when noMap is true, this does nothing. Otherwise it clears old
     * markers, creates a Handler on the calling thread and geocodes on a new thread.
     */
    private void updateMap(String address, String title, Double latitude, Double longitude) {
        if (map != null) {
            map.clear();
            final Handler uiHandler = new Handler();
            new Thread(() -> geocodeAndShowMarker(latitude, longitude, address, title, uiHandler)).start();
        }
    }

    private void loadContent() {
        BusinessInfo info = null;
        // Cached info, if any, is rendered at once; loadContactData then always sends a fresh
        // request.
        LocationSessionStore session = getFMAApplication().getCredentialsManager();
        if (session.getLocationInfo() != null) {
            info = session.getLocationInfo().getBusinessInfo();
        }
        if(info != null) {
            renderContactInfo(info);
        }
        loadContactData(session);
    }

    /**
     * Reads the state before flipping it, and needs firstItemView and map to be set. When
     * expanding, the height becomes the scroll view's height minus the address row's height; for
     * example, 1600 px minus 200 px gives a 1400 px map that leaves the address row visible.
     * Expanding also turns on map scroll and zoom and locks page scrolling so drags reach the map.
     * Collapsing restores mapDefaultHeight, turns the gestures off and unlocks the page.
     */
    private void toggleMapExpansion() {
        int scrollHeight = scrollView.getHeight();
        int itemHeight = firstItemView.getHeight();
        int mapHeight = scrollHeight - itemHeight;

        ViewGroup.LayoutParams params = mapContainer.getLayoutParams();
        map.getUiSettings().setScrollGesturesEnabled(!expanded);
        map.getUiSettings().setZoomGesturesEnabled(!expanded);
        scrollView.setScrollingEnabled(expanded);

        params.height = expanded ? mapDefaultHeight : mapHeight;
        mapContainer.setLayoutParams(params);
        expanded = !expanded;
    }

    protected void loadContactData(LocationSessionStore session) {
        // The request is stored so onPause can cancel it; the progress dialog stays up until
        // either callback or onPause hides it.
        request = new LocationInfoRequest(session.getDomainLocations(), session,
                response -> onRequestSuccess(response),
                error -> onRequestError(error));

        request.send();
        getDialogHelper().showProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null session, location info, account or isMapDisabled value all count as the map being
        // enabled.
        LocationSessionStore session = LocationSessionStore.getInstance(getContext());
        ClientAccount clientAccount = null;
        boolean isMapDisabled = false;
        if (session != null && session.getLocationInfo() != null) {
            clientAccount = session.getLocationInfo().getClientAccount();
        }

        if(clientAccount != null && clientAccount.isMapDisabled() != null) {
            isMapDisabled = clientAccount.isMapDisabled();
        }

        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play Services is
        // usable; any other status counts as no map.
        noMap = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != 0
                        || isMapDisabled;

        mapDefaultHeight = getResources().getDimensionPixelSize(R.dimen.contact_map_default_height);

        int layoutId;
        if(!noMap)
            layoutId = R.layout.fragment_contact;
        else
            layoutId = R.layout.fragment_contact_no_map;

        View view = inflater.inflate(layoutId, container, false);
        listContainer = (ViewGroup) view.findViewById(android.R.id.list);
        scrollView =
                (LockableParallaxScrollView) view.findViewById(R.id.contactScrollView);
        if(!noMap) {
            mapContainer = (ViewGroup) view.findViewById(R.id.mapContainer);
            // The map fragment is added as a child into mapContainer; getMapAsync later calls
            // onMapReady, which starts loadContent.
            mapFragment = SupportMapFragment.newInstance();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.mapContainer, mapFragment);
            ft.commit();
            mapFragment.getMapAsync(this);
        } else {
            //If map is disabled, the remaining contact info needs to be loaded
            //If map is enabled, it is loaded afterwards once onMapReady gets called
            loadContent();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Volley request delivers no response, so the progress dialog is hidden here
        // rather than by a callback.
        if (request != null) {
            request.cancel();
            getDialogHelper().hideProgressDialog();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Connects the screen's toolbar to the navigation controller that hosts this view.
        ToolbarHelper.setupNavController((Toolbar) view.findViewById(R.id.appToolbar),
                Navigation.findNavController(view));
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        // The map is stored before loadContent runs so that updateMap can place the marker. Scroll
        // and zoom gestures start off so the collapsed map stays still, and toggleMapExpansion
        // turns them on only while the map is expanded. Tilt, compass, map toolbar and zoom
        // controls stay off.
        this.map = map;
        UiSettings settings = map.getUiSettings();
        settings.setScrollGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);

        loadContent();
    }
}
