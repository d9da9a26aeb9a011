package app.rows;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for androidx.recyclerview.widget.RecyclerView.Adapter under its shrunk name app.rows.RowAdapter, whose
 * onCreateViewHolder takes the RecyclerView alone.
 */
public abstract class RowAdapter extends RecyclerView.Adapter<ViewHolderInfo> {

    /** onCreateViewHolder; the parent is always the RecyclerView. */
    public abstract ViewHolderInfo onCreateViewHolder(RecyclerView parent);

    @Override
    public ViewHolderInfo onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent);
    }
}
