// Stand-in for the maker's auth library (com.mindbodyonline.data.services): keeps the signed-in user
// and the platform's token in the app's preferences.
package com.mindbodyonline.data.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mindbodyonline.domain.User;

public class MBAuthWrapper {
    private static final String PREFS = "mb_auth";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public MBAuthWrapper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public synchronized boolean isSignedIn() {
        return getToken() != null;
    }

    public boolean isAuthenticated() {
        return isSignedIn();
    }

    public synchronized User getUser() {
        String json = prefs.getString(KEY_USER, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public long getUserId() {
        User user = getUser();
        return user == null ? 0 : user.getId();
    }

    public String getClientId() {
        User user = getUser();
        return user == null ? null : user.getClientId();
    }

    public synchronized void signIn(String token, User user) {
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_USER, gson.toJson(user)).apply();
    }

    public synchronized void signOut() {
        prefs.edit().remove(KEY_TOKEN).remove(KEY_USER).apply();
    }
}
