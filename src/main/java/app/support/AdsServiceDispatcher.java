/*
 * Chooses one of several unrelated behaviours by the int type given at construction. selectModule
 * picks between local and remote module versions, get returns a fixed provided value, zza wraps a
 * binder in a creator proxy, and supply returns a value from a measurement class. onDisabled and
 * onEnabled dismiss a DragTarget. Each method switches on type, and any type a method has no case
 * for falls to that method's default branch, so an instance only fits the methods its type was
 * chosen for. The static openAdOverlay either starts the ad activity or hands the parcel's
 * launcher info to OverlayLauncher.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.common.api.internal.w_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.internal.ads.zzaya;
import com.google.android.gms.internal.ads.zzbcc;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzbsz;
import com.google.android.gms.internal.ads.zzdds;
import com.google.android.gms.internal.ads.zzdrw;
import com.google.android.gms.internal.measurement.zznr;
import com.google.android.gms.internal.measurement.zznx;
import com.google.android.gms.internal.measurement.zzod;
import com.google.android.gms.internal.measurement.zzov;
import com.google.android.gms.internal.measurement.zzpn;

import java.util.List;

import events.FlagSupplier;
import events.TimerFragment;

import app.ads.internal.AppGlobals;

import client.AdClickListener;
import client.AdLoaderBuilderCreatorProxy;
import client.ClientSettings;
import client.LabelClickListener;
import client.MobileAdsSettingManagerCreatorProxy;
import client.MusicItem;

import app.ads.DialogUtils;

import callbacks.DialogStateCallback;

import core.OverlayLauncher;

import targetview.DragTarget;

import inject.ValueProvider;

import modules.VersionPolicy;
import modules.VersionSource;

import overlay.LauncherIntentInfo;

import selection.VersionSelection;

import timing.TimeSource;

import transport.StoreConfig;

public class AdsServiceDispatcher implements ValueProvider, DialogStateCallback, w_2, t_2, VersionPolicy, FlagSupplier {
    /**
     * Set once in the constructor and read by every switch, so an instance keeps one behaviour for
     * its whole life.
     */
    public final int type;

    public AdsServiceDispatcher(int i) {
        this.type = i;
    }

    /**
     * Treats a version of 0 as absent. The code sets selection to 1 when it takes the remote
     * version, -1 when it takes the local one, and 0 when both are 0.
     */
    @Override
    public final VersionSelection selectModule(Context context, String str, VersionSource versionSource) {
        int i = this.type;
        int i2 = -1;
        int i1 = 0;
        switch (i) {
            // Remote is asked first, with true. Local is read only when remote returns 0, so after
            // a remote hit localVersion is left at its default.
            case 15:
                VersionSelection remoteFirst = new VersionSelection(2);
                remoteFirst.remoteVersion = versionSource.getRemoteVersion(context, str, true);
                if (remoteFirst.remoteVersion != 0) {
                    remoteFirst.selection = 1;
                } else {
                    remoteFirst.localVersion = versionSource.getLocalVersion(context, str);
                    if (remoteFirst.localVersion != 0) {
                        remoteFirst.selection = -1;
                    }
                }
                return remoteFirst;
            // Only the remote version is queried, with false. Selection is 1 or 0 and never -1.
            case 16:
                VersionSelection remoteOnly = new VersionSelection(2);
                remoteOnly.remoteVersion = versionSource.getRemoteVersion(context, str, false);
                if (remoteOnly.remoteVersion != 0) {
                    i1 = 1;
                }
                remoteOnly.selection = i1;
                return remoteOnly;
            // getRemoteVersion gets true only when there is no local version. Remote wins only
            // when strictly newer: local 5 and remote 6 gives 1, local 5 and remote 5 gives -1,
            // and local 0 and remote 3 gives 1.
            case 17:
                VersionSelection newerRemote = new VersionSelection(2);
                newerRemote.localVersion = versionSource.getLocalVersion(context, str);
                if (newerRemote.localVersion != 0) {
                    i1 = versionSource.getRemoteVersion(context, str, false);
                } else {
                    i1 = versionSource.getRemoteVersion(context, str, true);
                }
                newerRemote.remoteVersion = i1;
                int i3 = newerRemote.localVersion;
                // Both versions 0 leaves selection 0. Any nonzero side makes it 1 or -1.
                if (i3 != 0 || i1 != 0) {
                    if (i3 < i1) {
                        i2 = 1;
                    }
                    newerRemote.selection = i2;
                } else {
                    newerRemote.selection = 0;
                }
                return newerRemote;
            // Same flow as type 17, but a tie goes to remote. Local 5 and remote 5 gives 1, while
            // local 7 and remote 5 gives -1.
            default:
                VersionSelection remoteIfNotOlder = new VersionSelection(2);
                remoteIfNotOlder.localVersion = versionSource.getLocalVersion(context, str);
                if (remoteIfNotOlder.localVersion != 0) {
                    i1 = versionSource.getRemoteVersion(context, str, false);
                } else {
                    i1 = versionSource.getRemoteVersion(context, str, true);
                }
                remoteIfNotOlder.remoteVersion = i1;
                int i4 = remoteIfNotOlder.localVersion;
                if (i4 != 0 || i1 != 0) {
                    if (i4 <= i1) {
                        i2 = 1;
                    }
                    remoteIfNotOlder.selection = i2;
                } else {
                    remoteIfNotOlder.selection = 0;
                }
                return remoteIfNotOlder;
        }
    }

    public void onReset(DragTarget dialog) {
    }

    /**
     * onDisabled passes false to dismiss and onEnabled passes true. onReset leaves the dialog
     * untouched.
     */
    public void onDisabled(DragTarget dialog) {
        dialog.dismiss(false);
    }

    public void onEnabled(DragTarget dialog) {
        dialog.dismiss(true);
    }

    /**
     * Type 2 gives a fixed name string, type 3 gives StoreConfig.DEFAULT, and every other type
     * gets a new TimeSource(0) on each call.
     */
    @Override
    public final Object get() {
        switch (this.type) {
            case 2:
                return "com.google.android.datatransport.events";
            case 3:
                StoreConfig config = StoreConfig.DEFAULT;
                // A null static default is not passed on. It throws NullPointerException with the
                // non-null provider message.
                if (config != null) {
                    return config;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            default:
                return new TimeSource(0);
        }
    }

    /**
     * Returns null whatever result is passed.
     */
    @Override
    public final Object b(com.google.android.gms.common.api.t_2 result) {
        return null;
    }

    /**
     * Each case turns a binder into a typed creator. queryLocalInterface returns a same-process
     * object registered under the descriptor, which is reused if it already has the expected type;
     * otherwise a new proxy wraps the binder. Only type 5 hands the descriptor to its proxy's
     * constructor. Type 6 delegates to zzbsz.zzb, and every type outside 5 to 8 uses
     * LabelClickListener.
     */
    @Override
    public final Object zza(Object obj) {
        IInterface queryLocalInterface;
        int i = this.type;
        // Starts as null so that a null binder returns null rather than a proxy.
        zzaya creator = null;
        switch (i) {
            case 5:
                IBinder iBinder = (IBinder) obj;
                if (iBinder != null) {
                    queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
                    if (queryLocalInterface instanceof MusicItem) {
                        creator = (MusicItem) queryLocalInterface;
                    } else {
                        creator = new MusicItem(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
                    }
                }
                return creator;
            case 6:
                return zzbsz.zzb((IBinder) obj);
            case 7:
                IBinder iBinder2 = (IBinder) obj;
                if (iBinder2 != null) {
                    queryLocalInterface = iBinder2.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
                    if (queryLocalInterface instanceof AdLoaderBuilderCreatorProxy) {
                        creator = (AdLoaderBuilderCreatorProxy) queryLocalInterface;
                    } else {
                        creator = new AdLoaderBuilderCreatorProxy(iBinder2);
                    }
                }
                return creator;
            case 8:
                IBinder iBinder3 = (IBinder) obj;
                if (iBinder3 != null) {
                    queryLocalInterface = iBinder3.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                    if (queryLocalInterface instanceof MobileAdsSettingManagerCreatorProxy) {
                        creator = (MobileAdsSettingManagerCreatorProxy) queryLocalInterface;
                    } else {
                        creator = new MobileAdsSettingManagerCreatorProxy(iBinder3);
                    }
                }
                return creator;
            default:
                IBinder iBinder4 = (IBinder) obj;
                if (iBinder4 != null) {
                    queryLocalInterface = iBinder4.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    if (queryLocalInterface instanceof LabelClickListener) {
                        creator = (LabelClickListener) queryLocalInterface;
                    } else {
                        creator = new LabelClickListener(iBinder4);
                    }
                }
                return creator;
        }
    }

    @Override
    public final Object supply() {
        // Types 20 to 28 each map to one static getter, and every other type falls to zzod.zza.
        // Each call fetches the value afresh.
        List list = TimerFragment.registry;
        switch (this.type) {
            case 20:
                return zzpn.zzi();
            case 21:
                return zzpn.zzk();
            case 22:
                return zzpn.zzf();
            case 23:
                return zzpn.zzb();
            case 24:
                return zzpn.zzl();
            case 25:
                return zznr.zzd();
            case 26:
                return zznx.zzb();
            case 27:
                return zznx.zzc();
            case 28:
                return zzov.zzc();
            default:
                return zzod.zza();
        }
    }

    /**
     * The parcel chooses the path. When K is not 4, or c is set, AdActivity is started with the
     * parcel. Only K equal to 4 with a null c skips the activity and goes through OverlayLauncher.
     * For example, K 4 with c null takes the launcher path, while K 4 with c set starts the
     * activity.
     */
    public static final void openAdOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean callOnOverlayOpened, zzdrw tracker) {
        if (adOverlayInfoParcel.K != 4 || adOverlayInfoParcel.c != null) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.M.d);
            intent.putExtra("shouldCallOnOverlayOpened", callOnOverlayOpened);
            // The parcel goes inside a one-entry Bundle stored under the same key that the extra
            // uses.
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When this flag is on, the start goes through startActivityReported with tracker and
            // Q. Otherwise a plain startActivity is used and tracker is not passed.
            zzbcc flag = zzbcl.zzmU;
            if (((Boolean) ClientSettings.instance.flags.zza(flag)).booleanValue()) {
                DialogUtils dialogUtils = AppGlobals.instance.dialogUtils;
                DialogUtils.startActivityReported(context, intent, tracker, adOverlayInfoParcel.Q);
                return;
            }
            DialogUtils dialogUtils = AppGlobals.instance.dialogUtils;
            DialogUtils.startActivity(context, intent);
            return;
        }
        // The click listener and U are each notified only if set, and both run before the launch.
        AdClickListener clickListener = adOverlayInfoParcel.b;
        if (clickListener != null) {
            clickListener.onAdClicked();
        }
        zzdds clickHandler = adOverlayInfoParcel.U;
        if (clickHandler != null) {
            clickHandler.zzdd();
        }
        // The activity replaces the context only when launcherInfo asks for an activity context
        // and an activity exists.
        Activity activity = adOverlayInfoParcel.d.zzi();
        LauncherIntentInfo launcherInfo = adOverlayInfoParcel.a;
        if (launcherInfo != null && launcherInfo.preferActivityContext && activity != null) {
            context = activity;
        }
        OverlayLauncher overlayLauncher = AppGlobals.instance.overlayLauncher;
        // launcherInfo may be null here, and then the launch listener passed is null too.
        OverlayLauncher.launch(context, launcherInfo, adOverlayInfoParcel.I, launcherInfo != null ? launcherInfo.launchListener : null, tracker, adOverlayInfoParcel.Q);
    }
}
