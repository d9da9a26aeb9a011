package app.rows;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for androidx.recyclerview.widget.RecyclerView.ViewHolder under its shrunk names (a4.h1_2,
 * app.rows.ViewHolderInfo).
 */
public abstract class ViewHolderInfo extends RecyclerView.ViewHolder {

    /** itemView */
    public final View a;

    public ViewHolderInfo(View itemView) {
        super(itemView);
        this.a = itemView;
    }
}
