package callbacks;

/**
 * Stands in for Google Mobile Ads' remote creator function (play-services-ads is not served): it
 * turns a service binder into a creator interface.
 */
public interface DialogStateCallback {
    Object zza(Object binder);
}
