package recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stands in for the fields of androidx.recyclerview.widget.ItemTouchHelper that its swipe poll reads (mRecyclerView,
 * mRecoverAnimations); the library keeps them to itself.
 */
public class RecyclerHelper {
    public RecyclerView recyclerView;
    public List<ViewHolder> pending;
}
