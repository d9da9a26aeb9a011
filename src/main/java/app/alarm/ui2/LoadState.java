/*
 * Three ad load states; AdLoadListener sets ERROR when an ad fails to load.
 */
package app.alarm.ui2;

public enum LoadState {
    LOADING, LOADED, ERROR;
}
