/*
 * Builds the settings screen from the activity_settings XML and wires each entry to its behaviour:
 * link intents for FAQ, privacy, support and studio policy, a feedback email chooser, the
 * notification sound picker, push registration, the language and calendar reminder lists, and
 * geofence visibility. onCreatePreferences sets the entries up and ends with
 * attachPreferenceListeners, which saves any listeners already on the keyed preferences and puts
 * this fragment in their place, so its onPreferenceClick and onPreferenceChange forward to the
 * saved ones. The notification sound is stored as a string in shared preferences: null means no
 * choice yet and shows the system default, while an empty string means silent.
 * onPreferenceTreeClick opens the ringtone picker, and onActivityResult saves the picked sound and
 * refreshes the summary.
 */
package com.weldaza.fma.views;

import static org.koin.java.KoinJavaComponent.inject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.weldaza.fma.Application;
import com.weldaza.fma.util.BuyServicesIntents;
import com.weldaza.fma.util.PushRegistration;
import com.weldaza.fma.util.StringUtils;
import com.weldaza.spineandextremetiescenter.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mindbodyonline.data.services.MBAuthWrapper;

import config.SupportLinks;

import app.locale.LocaleUtils;

import app.settings2.LocationSessionStore;

import app.account.ClientAccount;
import data.LocationInfo;

import app.ui.toolbar.ToolbarKt2;

import java.util.Locale;

import kotlin.Lazy;

/** Controller for settings screen. Gives the user the ability to change settings. */
public class SettingsFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Keys of the preferences whose listeners attachPreferenceListeners wraps; the notification
     * toggle and notification sound are not included, so they keep their own handling.
     */
    @StringRes
    public static final int[] PREFERENCE_KEYS = {R.string.preference_key_faq,
            R.string.preference_key_privacy, R.string.preference_key_feedback, R.string.preference_key_calendar_reminder,
            R.string.preference_key_language, R.string.preference_key_geofence};

    private final Lazy<MBAuthWrapper> mbAuth = inject(MBAuthWrapper.class);

    /**
     * Listeners that were on each wrapped preference before this fragment replaced them, keyed by
     * preference key; values may be null.
     */
    private ArrayMap<String, Preference.OnPreferenceClickListener> clickListeners =
            new ArrayMap<String, Preference.OnPreferenceClickListener>();
    private ArrayMap<String, Preference.OnPreferenceChangeListener> changeListeners =
            new ArrayMap<String, Preference.OnPreferenceChangeListener>();

    /**
     * For each key in PREFERENCE_KEYS found on the screen, saves the current listeners and
     * installs this fragment instead. It must run after every other setOn...Listener call in
     * onCreatePreferences: a later call would replace the fragment, and an earlier run would miss
     * the language lambda, which now reaches onPreferenceChange through changeListeners.
     */
    private void attachPreferenceListeners() {
        for (int key : PREFERENCE_KEYS) {
            Preference p = getPreferenceManager().findPreference(getString(key));
            if (p != null) {

                // Stored under the resolved key string, which is what Preference.getKey returns
                // for the found preference, so the lookups in the callbacks match.
                clickListeners.put(getString(key), p.getOnPreferenceClickListener());
                changeListeners.put(getString(key), p.getOnPreferenceChangeListener());

                p.setOnPreferenceClickListener(this);
                p.setOnPreferenceChangeListener(this);
            }
        }
    }

    @NonNull
    private String getVersionName() {
        // Produces "5.3.3 (530301)"; Locale.US keeps the digits ASCII even after
        // handleLanguageChange has changed the default locale.
        return String.format(Locale.US, "%1$s (%2$d)", "5.3.3", 530301);
    }

    /**
     * Returns an email chooser only when a location with a client account and a non-empty email is
     * known; otherwise returns null, and onCreatePreferences then removes the feedback entry.
     */
    @Nullable
    private Intent createFeedbackIntent() {

        LocationInfo locationInfo = Application.getApplication().getCredentialsManager().getLocationInfo();
        ClientAccount clientAccount = null;

        if (locationInfo != null) {
            clientAccount = locationInfo.getClientAccount();
        }

        String emailAddress = null;

        // A null email passes this test, but emailAddress then stays null, so the null check below
        // still returns null.
        if (clientAccount != null && !"".equals(clientAccount.getEmail())) {
            emailAddress = clientAccount.getEmail();
        }

        if (emailAddress != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + emailAddress));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.preference_feedback_subject));
            // ACTION_SENDTO with a mailto URI limits the choices to email handlers; the chooser
            // lets the user pick one.
            return Intent.createChooser(emailIntent, "Send Email");
        }

        return null;
    }

    /**
     * Prefers the studio's own privacy policy URL. If that is null or empty, it falls back to the
     * booking page for the studio id, so an id of 42 gives ...ws.asp?studioid=42. With no location
     * or studio it returns null, which disables the entry.
     */
    @Nullable
    private Intent createStudioPolicyIntent() {

        LocationInfo locationInfo = Application.getApplication().getCredentialsManager().getLocationInfo();

        if (locationInfo != null && locationInfo.getStudio() != null) {

            String url = null;

            if (!StringUtils.isNullOrEmpty(locationInfo.getStudio().getPrivacyPolicyUrl())) {
                url = locationInfo.getStudio().getPrivacyPolicyUrl();
            } else {
                url = String.format(Locale.US, "https://clients.booking.example/ws.asp?studioid=%1$s",
                        locationInfo.getStudio().getStudioId());
            }

            return BuyServicesIntents.createUrlIntent(getActivity(), url);
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only the picker started in onPreferenceTreeClick with this request code. A
        // result without data goes to super, and the stored sound stays unchanged.
        if (requestCode == 1337 && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // A null picked URI means silent was chosen. It is stored as an empty string so it
            // stays distinct from null, which means nothing was chosen yet.
            String sound = "";

            if (uri != null) {
                sound = String.valueOf(uri.toString());
            }

            Preference p = findPreference(getString(R.string.preference_key_notification_sound));

            if (p != null) {
                SharedPreferences.Editor edit = p.getSharedPreferences().edit();
                edit.putString(getString(R.string.preference_key_notification_sound), sound);
                edit.apply();
            }

            // Runs after the edit, so anything reading the stored preference from here sees the
            // new sound; apply updates the in-memory value at once and writes to disk later.
            Application.getApplication().createNotificationChannel();
            updateRingtoneSummary(p, sound);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {

        addPreferencesFromResource(R.xml.activity_settings);

        Preference notificationSoundPref = findPreference(getString(R.string.preference_key_notification_sound));

        if (notificationSoundPref != null) {
            String storedNotificationSound = notificationSoundPref.getSharedPreferences().getString(
                    getString(R.string.preference_key_notification_sound), null);

            // Nothing stored yet: the summary shows the default notification sound, falls back to
            // the default ringtone if that cannot be resolved, and shows the no-sound text if
            // neither can.
            if (storedNotificationSound == null) {
                Ringtone currentRingtone = RingtoneManager.getRingtone(notificationSoundPref.getContext(),
                        Settings.System.DEFAULT_NOTIFICATION_URI);

                if (currentRingtone == null) {
                    currentRingtone = RingtoneManager.getRingtone(notificationSoundPref.getContext(),
                            Settings.System.DEFAULT_RINGTONE_URI);
                }
                setRingtoneSummary(notificationSoundPref, currentRingtone);
            } else {
                updateRingtoneSummary(notificationSoundPref, storedNotificationSound);
            }
        }

        Resources resources = getResources();

        Preference versionPreference = findPreference(getString(R.string.preference_key_version));

        if (versionPreference != null) {
            versionPreference.setSummary(getVersionName());
        }

        Preference studioPolicyPreference = findPreference(getString(R.string.preference_key_studio_policy));

        // A null intent disables this entry instead of removing it, unlike the FAQ and feedback
        // entries.
        Intent studioPolicyIntent = createStudioPolicyIntent();

        if (studioPolicyPreference != null) {
            if (studioPolicyIntent != null) {
                studioPolicyPreference.setTitle(
                        getString(R.string.preference_studio_privacy_policy, getString(R.string.app_name)));
                studioPolicyPreference.setIntent(studioPolicyIntent);
                studioPolicyPreference.setEnabled(true);
            } else {
                studioPolicyPreference.setEnabled(false);
            }
        }

        // The cast is to CheckBoxPreference, so a different preference type under this key would
        // throw ClassCastException.
        Preference notificationPreference = (CheckBoxPreference) findPreference(
                getString(R.string.preference_key_notification));
        if (notificationPreference != null) {
            int result = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(notificationPreference.getContext());

            // Push needs Google Play services. With any result other than SUCCESS the toggle is
            // disabled, though its listener is still attached.
            if (result != ConnectionResult.SUCCESS) {
                notificationPreference.setEnabled(false);
            }

            // This key is not in PREFERENCE_KEYS, so this lambda stays the direct listener and is
            // not wrapped.
            notificationPreference.setOnPreferenceChangeListener((preference, newValue) -> handleNotificationChange(preference, newValue));
        }

        PreferenceCategory supportCategory = (PreferenceCategory) findPreference(
                getString(R.string.preference_key_support_category));

        Preference faqPreference = findPreference(getString(R.string.preference_key_faq));
        if (faqPreference != null) {
            final String faqUrl = SupportLinks.FAQ_URL;

            if (!StringUtils.isNullOrEmpty(faqUrl)) {
                faqPreference.setIntent(BuyServicesIntents.createUrlIntent(getActivity(), faqUrl));
            } else {
                // An empty FAQ link removes the entry from the support category; if the category
                // is not found, the entry stays but has no intent.
                if (supportCategory != null) {
                    supportCategory.removePreference(faqPreference);
                }
            }
        }

        Preference privacyPreference = findPreference(getString(R.string.preference_key_privacy));
        if (privacyPreference != null) {
            privacyPreference.setIntent(BuyServicesIntents.createUrlIntent(getActivity(),
                    "https://company.booking.example/legal/privacy-policy"));
        }

        Preference supportPreference = findPreference(getString(R.string.preference_key_support));

        // The chooser is titled with the app name.
        Intent supportIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SupportLinks.SUPPORT_URL));

        if (supportPreference != null) {
            supportPreference
                    .setIntent(Intent.createChooser(supportIntent, getString(R.string.app_name)));
        }

        Preference feedbackPreference = findPreference(getString(R.string.preference_key_feedback));

        Intent feedbackIntent = createFeedbackIntent();

        if (feedbackPreference != null) {
            if (feedbackIntent != null) {
                feedbackPreference.setEnabled(true);
                feedbackPreference.setIntent(feedbackIntent);
            } else {
                if (supportCategory != null) {
                    supportCategory.removePreference(feedbackPreference);
                }
            }
        }

        ListPreference languagePreference = (ListPreference) findPreference(getString(R.string.preference_key_language));
        if (languagePreference != null) {
            // Set before attachPreferenceListeners, which moves this lambda into changeListeners
            // and reaches it through onPreferenceChange.
            languagePreference.setOnPreferenceChangeListener((preference, newValue) -> handleLanguageChange(preference, newValue));
        }

        ListPreference listPreference = (ListPreference) findPreference(
                getString(R.string.preference_key_calendar_reminder));
        if (listPreference != null) {
            // Labels are built index by index from the value array: index 0 gets the none string,
            // and each other value v is formatted into preference_calendar_reminder_min, so values
            // {x, 15, 30} give {none, label(15), label(30)}. Only the entries change, and the
            // array must hold at least one element.
            String[] calendarValues = resources.getStringArray(R.array.settings_calendar_reminder);
            String[] entries = new String[calendarValues.length];
            entries[0] = resources.getString(R.string.preference_calendar_reminder_none);
            for (int i=1; i < calendarValues.length; i++) {
                entries[i] = resources.getString(R.string.preference_calendar_reminder_min, calendarValues[i]);
            }

            listPreference.setEntries(entries);
        }

        Preference geofencePref = findPreference(getString(R.string.preference_key_geofence));
        LocationSessionStore store = LocationSessionStore.getInstance(getContext());
        // Shown only when a session store exists and allows geofencing; with no store, the XML
        // visibility is kept.
        if (store != null && geofencePref != null) {
            {
                geofencePref.setVisible(store.isGeofenceAllowed());
            }
        }

        // Must stay last; see attachPreferenceListeners.
        attachPreferenceListeners();
    }

    /**
     * Forwards to the listener that was on the preference before wrapping. With none saved,
     * returns true, so the new value is accepted and persisted.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Preference.OnPreferenceChangeListener listener = changeListeners.get(preference.getKey());
        if (listener != null) {
            return listener.onPreferenceChange(preference, newValue);
        }
        return true;
    }

    /**
     * Returns false when no listener was saved, so the preference's default click handling, such
     * as launching its intent, still runs.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Preference.OnPreferenceClickListener listener = clickListeners.get(preference.getKey());
        if (listener != null) {
            return listener.onPreferenceClick(preference);
        }
        return false;
    }

    /**
     * A null ringtone, whether missing or silent, shows the no-sound text instead of a title.
     */
    private void setRingtoneSummary(Preference preference, Ringtone ringtone) {
        preference.setSummary(ringtone != null ? ringtone.getTitle(preference.getContext())
                : getString(R.string.preference_notification_no_sound));
    }

    /**
     * Null or empty URIs skip the lookup and show the no-sound summary. A URI that RingtoneManager
     * cannot resolve also gives a null ringtone and the same summary.
     */
    private void updateRingtoneSummary(Preference preference, String soundUri) {

        Ringtone currentRingtone = null;

        if (!TextUtils.isEmpty(soundUri)) {
            currentRingtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(soundUri));
        }
        setRingtoneSummary(preference, currentRingtone);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Catches the sound entry and opens the system notification ringtone picker with Default
        // and Silent offered; all other keys go to super.
        if (preference.getKey().equals(getString(R.string.preference_key_notification_sound))) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    Settings.System.DEFAULT_NOTIFICATION_URI);

            Preference notificationSoundPref = findPreference(
                    getString(R.string.preference_key_notification_sound));

            if (notificationSoundPref != null) {
                String storedNotificationSound = notificationSoundPref.getSharedPreferences().getString(
                        getString(R.string.preference_key_notification_sound), null);

                // Preselects the current choice: an empty string selects silent through a null
                // existing URI, a stored URI is passed as is, and no stored value preselects the
                // default notification sound.
                if (storedNotificationSound != null) {
                    if (storedNotificationSound.length() == 0) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                    } else {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                                Uri.parse(storedNotificationSound));
                    }
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Settings.System.DEFAULT_NOTIFICATION_URI);
                }
            }

            // This request code must match the one checked in onActivityResult.
            startActivityForResult(intent, 1337);
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    /**
     * A checked state registers the device for push and any other value unregisters it; returning
     * true saves the new checkbox state.
     */
    private boolean handleNotificationChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue)) {
            PushRegistration.registerDevice(getActivity(), true);
        } else {
            PushRegistration.unregister(getActivity());
        }
        return true;
    }

    /**
     * Sets the JVM default locale from the chosen value before restarting, so the restarted
     * activity runs under it; returning true persists the selection.
     */
    private boolean handleLanguageChange(Preference preference, Object newValue) {
        String language = (String) newValue;
        Locale newLocale = LocaleUtils.parseLocale(language);
        Locale.setDefault(newLocale);

        recreateActivity();
        return true;
    }

    /**
     * Does nothing when the fragment has no activity, for example after it has been detached.
     */
    private void recreateActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BuyServicesIntents.restartActivity(activity);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        // Connects the layout's toolbar to the navigation controller, so its title and Up button
        // follow the navigation graph.
        ToolbarKt2.setupWithNavController(toolbar, Navigation.findNavController(view));
    }
}
