package a4;

import androidx.recyclerview.widget.RecyclerView;

import alarmui.ClockFragment;

/**
 * App code that the shrinker filed under a library package: the observer of the world-clock list,
 * which lets the list wrap its rows while it is empty and fill the screen otherwise. Kind 1 is the
 * only kind the app creates.
 */
public final class b1_2 extends RecyclerView.AdapterDataObserver {
    public final ClockFragment owner;

    public b1_2(ClockFragment owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.animateListHeight(owner.adapter.getItemCount() == 0);
    }
}
