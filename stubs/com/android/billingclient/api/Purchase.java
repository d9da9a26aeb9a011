package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for Play Billing's Purchase (billing is not served). */
public class Purchase {
    /** The purchase data. */
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.c = new JSONObject(originalJson);
    }
}
