/*
 * Routes an ad click URL either into the ad web view or through each configured click URL
 * template. The constructor fixes clickConfig to a zzbus built from false and an empty list.
 * isClickable reports the opposite of the condition under which handleClickUrl acts, unless
 * clickAllowed overrides it.
 */
package app.ads.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbus;
import com.google.android.gms.internal.ads.zzbxu;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;


import app.ads.b0_2;
import app.ads.DialogUtils;

public final class UrlClickHandler {
    public boolean clickAllowed;
    public final zzbxu adWebView;
    public final Context context;
    public final zzbus clickConfig;
    
    public UrlClickHandler(Context context, zzbxu webView) {
        this.context = context;
        this.adWebView = webView;
        List emptyList = Collections.emptyList();
        this.clickConfig = new zzbus(false, emptyList);
    }

    public final boolean isClickable() {
        return (this.adWebView == null || !adWebView.zza().zzf) && !this.clickConfig.zza || this.clickAllowed;
    }

    public final void handleClickUrl(String link) {
        zzbus config;
        zzbxu webView;
        webView = this.adWebView;
        config = this.clickConfig;
        // A null link is sent as an empty string, and the web view wins when present. Otherwise
        // each non-empty template gets {NAVIGATION_URL} replaced by the URI-encoded link and is
        // passed to a new b0_2.
        if (webView != null && webView.zza().zzf || config.zza) {
            String enc = link != null ? link : "";
            if (webView != null) {
                webView.zzd(enc, null, 3);
            } else if (config.zza && config.zzb != null) {
                Iterator it = config.zzb.iterator();
                while (it.hasNext()) {
                    String url = (String) it.next();
                    if (!TextUtils.isEmpty(url)) {
                        String resolvedUrl = url.replace("{NAVIGATION_URL}", Uri.encode(enc));
                        DialogUtils adUtilities = AppGlobals.instance.dialogUtils;
                        new b0_2(this.context, "", resolvedUrl, null).zzb();
                    }
                }
            }
        }
    }
}
