/*
 * Shows the studio's liability waiver text above a signature pad. When the submit item is tapped
 * with a signature drawn, it posts the signature to the waiver path as a Base64 PNG. On success
 * the activity closes with RESULT_OK. On failure it enables the submit item again and shows an
 * error toast. The waiver text loads once, in onCreate, by a GET on the same path.
 */
package com.weldaza.fma.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.weldaza.spineandextremetiescenter.R;

import java.io.ByteArrayOutputStream;

import requests.PlatformRequest;

/**
 * Takes the client's signature of the studio's liability waiver, whose text heads the screen, and signs the waiver
 * with it on the platform; the profile form that started it learns of the signature by its result.
 */
public class LiabilityWaiverSignatureActivity extends SignatureEntryActivity {
    private static final String WAIVER_PATH = "clients/me/liability-waiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.liability_waiver_title);
        new PlatformRequest<JsonObject>(Request.Method.GET, WAIVER_PATH, JsonObject.class, null,
                waiver -> setHeaderText(waiver.get("text").getAsString()),
                error -> setHeaderText(getString(R.string.generic_error_message))
        ).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tapping submit with no signature drawn falls through to the base class's handling.
        if (item.getItemId() == R.id.menu_item && getSignatureView().hasSignature()) {
            submit(getSignatureView().getSignatureBitmap());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit(Bitmap signature) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Quality 100 is ignored for PNG, which is lossless.
        signature.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject body = new JsonObject();
        body.addProperty("signature", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // The item stays disabled while the request is out, so a second tap cannot post twice;
        // only the error path enables it again.
        getSubmitMenuItem().setEnabled(false);
        new PlatformRequest<JsonObject>(Request.Method.POST, WAIVER_PATH, JsonObject.class, body,
                signed -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                },
                error -> {
                    getSubmitMenuItem().setEnabled(true);
                    Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_LONG).show();
                }
        ).execute();
    }
}
