/*
 * Adapts a list of ContactInfo items into list rows and picks one of three row layouts from each
 * item's type. getView inflates a layout only when no recycled view is passed in, and
 * createViewHolder then stores that row's child views in the view tag. bindView reads the tag back
 * on every call, so the holder class it casts to must match the one created for the same type.
 * Button, email and phone rows get a MaterialButton whose colour and icon come from the social
 * network named in the info text. Logo rows show the info text and an optional action button, and
 * all other types show info and title text.
 */
package com.weldaza.fma.feature.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.fma.model.views.ContactInfo;
import com.weldaza.fma.util.ColorUtils;
import com.weldaza.fma.util.ButtonColorizer;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.material.button.MaterialButton;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.List;

public class ContactInfoAdapter extends ArrayAdapter<ContactInfo> {


    public ContactInfoAdapter(Context context, List<ContactInfo> objects) {
        // The zero layout resource is never used, because getView is overridden and inflates its
        // own row layouts.
        super(context, 0, objects);
    }

    private void bindView(int position, View view) {
        final ContactInfo contact = getItem(position);
        // A null item binds nothing, so a recycled view keeps whatever it last showed.
        if (null == contact) return;
        int type = getItemViewType(position);
        // These three types share contact_extra_row and an ExtraViewHolder, matching the same
        // three-way test in createViewHolder and getView.
        if (type == ContactInfo.ContactInfoType.ContactButton.ordinal() || type == ContactInfo.ContactInfoType.ContactEmail.ordinal() || type == ContactInfo.ContactInfoType.ContactPhone.ordinal()) {
            ExtraViewHolder holder = (ExtraViewHolder) view.getTag();
            // These defaults stay when no network name matches: the contactAction colour and no
            // icon.
            int resourceId = R.color.contactAction;
            FontAwesomeIcons iconSet = null;
            String info = contact.getInfo();
            // The substring tests run in this order and the first match wins, so info containing
            // both "twitter" and "youtube" gets the Twitter style; matching is case-sensitive.
            if (info.contains("facebook")) {
                resourceId = R.color.facebook;
                iconSet = FontAwesomeIcons.fa_facebook_square;
            } else if (info.contains("pinterest")) {
                resourceId = R.color.pinterest;
                iconSet = FontAwesomeIcons.fa_pinterest_square;
            } else if (info.contains("twitter")) {
                resourceId = R.color.twitter;
                iconSet = FontAwesomeIcons.fa_twitter_square;
            } else if (info.contains("yelp")) {
                resourceId = R.color.yelp;
                iconSet = FontAwesomeIcons.fa_yelp;
            } else if (info.contains("foursquare")) {
                resourceId = R.color.forsquare;
                iconSet = FontAwesomeIcons.fa_foursquare;
            } else if (info.contains("plus.google")) {
                resourceId = R.color.googlePlus;
                iconSet = FontAwesomeIcons.fa_google_plus_square;
            } else if (info.contains("tumblr")) {
                resourceId = R.color.tumblr;
                iconSet = FontAwesomeIcons.fa_tumblr_square;
            } else if (info.contains("vimeo")) {
                resourceId = R.color.vimeo;
                iconSet = FontAwesomeIcons.fa_vimeo_square;
            } else if (info.contains("youtube")) {
                resourceId = R.color.youtube;
                iconSet = FontAwesomeIcons.fa_youtube_square;
            } else if (info.contains("instagram")) {
                resourceId = R.color.instagram;
                iconSet = FontAwesomeIcons.fa_instagram;
            } else if (info.contains("linkedin")) {
                resourceId = R.color.linkedin;
                iconSet = FontAwesomeIcons.fa_linkedin_square;
            } else if (info.contains("weibo")) {
                resourceId = R.color.weibo;
                iconSet = FontAwesomeIcons.fa_weibo;
            } else if (info.contains("vine")) {
                resourceId = R.color.vine;
                iconSet = FontAwesomeIcons.fa_vine;
            }
            // This single colour is used both for the button background and, through its contrast
            // colour, for the icon tint.
            int color = ContextCompat.getColor(holder.actionButton.getContext(), resourceId);
            if (null != iconSet) {
                final IconDrawable drawable = new IconDrawable(holder.actionButton.getContext(), iconSet);
                drawable.color(ColorUtils.getContrastColor(color));
                drawable.sizeDp(14);
                holder.actionButton.setIcon(drawable);
            } else {
                // The icon is cleared explicitly because a recycled row may still carry an icon
                // from an earlier item.
                holder.actionButton.setIcon(null);
            }

            holder.actionButton.setText(contact.getTitle());
            ButtonColorizer.colorizeButton(holder.actionButton, color);
            if (null != contact.getActionListener()) {
                // The listener is set or cleared on every bind, so a recycled button never fires
                // for the item it showed before.
                holder.actionButton.setOnClickListener(v -> dispatchActionClick(contact, v));
            } else {
                holder.actionButton.setOnClickListener(null);
            }
        } else if (type == ContactInfo.ContactInfoType.ContactLogo.ordinal()) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.infoView.setText(contact.getInfo());
            if (null != contact.getActionListener()) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(v -> dispatchLogoClick(contact, v));
            } else {
                // Without an action listener the button is hidden rather than given a null
                // listener.
                holder.actionButton.setVisibility(View.GONE);
            }
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.infoView.setText(contact.getInfo());
            // titleView is null when the inflated layout has no contact_title view, because
            // findViewById returns null in that case.
            if (holder.titleView != null) {
                holder.titleView.setText(contact.getTitle());
            }
        }
    }

    /**
     * This is reached only from the listener that bindView attaches when the item has an action
     * listener, so getActionListener is expected to be non-null here.
     */
    private static void dispatchLogoClick(ContactInfo contact, View v) {
        contact.getActionListener().onContactItemActionClick(v, contact);
    }

    /**
     * This runs only for freshly inflated rows, and the holder type chosen here must agree with
     * the casts in bindView for the same view type.
     */
    private void createViewHolder(View view, int type) {
        if (type == ContactInfo.ContactInfoType.ContactButton.ordinal() || type == ContactInfo.ContactInfoType.ContactEmail.ordinal() || type == ContactInfo.ContactInfoType.ContactPhone.ordinal()) {
            ExtraViewHolder holder = new ExtraViewHolder();
            holder.actionButton = view.findViewById(R.id.button);
            TextView infoView = view.findViewById(R.id.contact_info);
            TextView titleView = view.findViewById(R.id.contact_title);
            view.setTag(holder);
        } else {
            ViewHolder holder = new ViewHolder();
            holder.actionButton = view.findViewById(R.id.button);
            holder.infoView = view.findViewById(R.id.contact_info);
            holder.titleView = view.findViewById(R.id.contact_title);
            view.setTag(holder);
        }
    }

    /**
     * This is attached only when the contact has an action listener, and it passes both the
     * clicked view and the contact to that listener.
     */
    private static void dispatchActionClick(ContactInfo contact, View v) {
        contact.getActionListener().onContactItemActionClick(v, contact);
    }

    @Override
    public int getItemViewType(int position) {
        ContactInfo contact = getItem(position);
        // A missing item gives -1, which matches no ordinal, so getView inflates contact_row for
        // it.
        if (null == contact) return -1;
        //noinspection ConstantConditions
        return contact.getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The type decides which layout is inflated, and a recycled convertView is reused as
            // is, relying on the list to hand back only views of the same type.
            int type = getItemViewType(position);
            int id;
            if (type == ContactInfo.ContactInfoType.ContactButton.ordinal() || type == ContactInfo.ContactInfoType.ContactEmail.ordinal() || type == ContactInfo.ContactInfoType.ContactPhone.ordinal())
                id = R.layout.contact_extra_row;
            else if (type == ContactInfo.ContactInfoType.ContactLogo.ordinal()) {
                id = R.layout.contact_logo_row;
            } else {
                id = R.layout.contact_row;
            }
            view = inflater.inflate(id, parent, false);
            createViewHolder(view, type);
        }
        bindView(position, view);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per enum constant, so every ordinal falls in the range 0 to count
        // minus 1.
        return ContactInfo.ContactInfoType.values().length;
    }

    private class ViewHolder {
        Button actionButton;
        TextView infoView;
        TextView titleView;
    }

    private class ExtraViewHolder {
        MaterialButton actionButton;
    }
}
