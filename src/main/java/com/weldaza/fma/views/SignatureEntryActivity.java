/*
 * Provides a base screen for capturing a signature: a header, the signed-in user's formatted name,
 * today's date, a drawing surface, a clear button and a Submit menu item. Submit is meant to be
 * visible only while a signature exists: starting a stroke shows it and hides the sign-here hint,
 * clearing reverses both, and onCreateOptionsMenu sets it from hasSignature. Subclasses reach the
 * views through the getters and setHeaderText, which need onCreate to have run first. Pressing Up
 * sets RESULT_CANCELED and finishes.
 */
package com.weldaza.fma.views;

import static org.koin.java.KoinJavaComponent.inject;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.profile.presentation.mapper.NameFormatter;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.android.views.SignatureView;
import com.mindbodyonline.data.services.MBAuthWrapper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;

/**
 * {@link SignatureEntryActivity} defines view layout and functionality for entering a
 * signature.
 */
public abstract class SignatureEntryActivity extends BmaAppCompatActivity {

  /**
   * Resolved through Koin on the first getValue call, which happens in onCreate when the user name
   * is filled in.
   */
  private final Lazy<MBAuthWrapper> mbAuth = inject(MBAuthWrapper.class);

  private TextView headerText;
  private TextView userNameText;
  private TextView dateText;
  private View clearButton;
  private View signHereHint;
  private SignatureView signatureView;
  private RelativeLayout signatureParent;
  private MenuItem submitMenuItem;

  private MBAuthWrapper getAuthWrapper() {
    return mbAuth.getValue();
  }

  public void setHeaderText(String headText) {
    headerText.setText(headText);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_signature_entry);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    signHereHint = findViewById(R.id.signature_view_sign_here_hint);
    headerText = (TextView) findViewById(R.id.signature_view_header_text);
    userNameText = (TextView) findViewById(R.id.signature_view_user_name);
    userNameText.setText(NameFormatter.format(getAuthWrapper().getUser()));
    dateText = (TextView) findViewById(R.id.signature_view_date);
    // Medium date style in the current default locale, fixed at the moment the screen is created.
    DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    dateText.setText(dateFormatter.format(new Date()));
    clearButton = findViewById(R.id.signature_view_clear_button);

    signatureView = (SignatureView) findViewById(R.id.signature_view_signature);
    signatureParent = (RelativeLayout) findViewById(R.id.signature_parent);

    clearButton.setOnClickListener(v -> onClearClicked(v));

    signatureView.setSignatureStartedCallback(motionEvent -> onSignatureStarted(motionEvent));
  }

  /**
   * Resets to the unsigned state. It relies on submitMenuItem having been set by
   * onCreateOptionsMenu.
   */
  private void onClearClicked(View view) {
    signatureView.clearSignature();
    signHereHint.setVisibility(View.VISIBLE);
    submitMenuItem.setVisible(false);
  }

  /**
   * Called when the user begins drawing; the first stroke reveals Submit.
   */
  private void onSignatureStarted(MotionEvent motionEvent) {
    signHereHint.setVisibility(View.GONE);
    submitMenuItem.setVisible(true);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.one_action_menu, menu);
    submitMenuItem = menu.findItem(R.id.menu_item);
    submitMenuItem.setTitle(getResources().getString(R.string.submit));
    // If the menu is built before onCreate sets signatureView, Submit starts hidden; otherwise it
    // reflects whether strokes already exist.
    submitMenuItem.setVisible((signatureView != null) && signatureView.hasSignature());
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Up cancels the entry. The event is still passed to super after finish.
    if (itemId == android.R.id.home) {
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  public View getSignHereHint() {
    return signHereHint;
  }

  public RelativeLayout getSignatureParent() {
    return signatureParent;
  }

  public SignatureView getSignatureView() {
    return signatureView;
  }

  public MenuItem getSubmitMenuItem() {
    return submitMenuItem;
  }

}
