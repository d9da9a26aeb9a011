package a4;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.rows.ViewHolderInfo;

/** Stands in for androidx.recyclerview.widget.ItemTouchHelper.Callback under its shrunk name a4.v_2. */
public abstract class v_2 extends ItemTouchHelper.Callback {

    /** mCachedMaxScrollSpeed, which the library keeps to itself (and starts at -1 there too). */
    public int a;

    /** clearView */
    public void a(ViewHolderInfo viewHolder) {
        getDefaultUIUtil().clearView(viewHolder.itemView);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        a((ViewHolderInfo) viewHolder);
    }
}
