package app.listeners;

import android.widget.TextView;

/*
 * A text view and the text for it
 */

public final class TextViewPair {

    /**
     * Both references are final and set once in the constructor.
     */
    public final TextView view;
    public final String text;

    public TextViewPair(final TextView viewOuter, final String textStr) {
        view = viewOuter;
        text = textStr;
    }
}
