package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for androidx.recyclerview.widget.ItemTouchHelper.RecoverAnimation (mOverridden, mViewHolder, mEnded),
 * which the library keeps to itself.
 */
public class ViewHolder {
    public boolean isRemoved;
    public RecyclerView.ViewHolder info;
    public boolean isAnimating;
}
