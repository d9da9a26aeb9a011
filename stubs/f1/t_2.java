package f1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stands in for androidx.fragment.app.Fragment under its shrunk name. The real lifecycle calls
 * hand on to the shrunk hooks that the app fragments override, and the shrunk members they call
 * hand on to the real ones.
 */
public class t_2 extends Fragment {
    /** mCalled, as the fragments' inlined super calls write it. */
    public boolean d0;
    /** mView: the view made by A, set before L runs. */
    public View f0_3;
    /** mUserVisibleHint. */
    public boolean h0_3 = true;

    /** onCreateView. */
    public View A(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onOptionsItemSelected. */
    public boolean F(MenuItem item) {
        return false;
    }

    /** onPause. */
    public void G() {
    }

    /** onResume. */
    public void H() {
    }

    /** onSaveInstanceState. */
    public void I(Bundle outState) {
    }

    /** onStop. */
    public void K() {
    }

    /** onViewCreated. */
    public void L(View view) {
    }

    /** onActivityCreated. */
    public void w() {
    }

    /** onCreate. */
    public void z(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final w_2 k() {
        return (w_2) getActivity();
    }

    public final Context m() {
        return getContext();
    }

    public final Resources p() {
        return getResources();
    }

    public final String q(int resId) {
        return getString(resId);
    }

    public final void S(Intent intent) {
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        z(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return A(inflater, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        f0_3 = view;
        L(view);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        w();
    }

    @Override
    public final void onResume() {
        super.onResume();
        H();
    }

    @Override
    public final void onPause() {
        super.onPause();
        G();
    }

    @Override
    public final void onStop() {
        super.onStop();
        K();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        I(outState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return F(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        h0_3 = isVisibleToUser;
    }
}
