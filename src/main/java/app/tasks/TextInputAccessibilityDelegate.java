/*
 * Fills the accessibility node for a text input layout. After the base delegate fills the node, it
 * overwrites the spoken text, hint, traversal order, maximum length and error from the layout's
 * current state. It then passes the node and the populated event on through inputLayout.c.b(). The
 * spoken text comes from the typed text, the hint or the placeholder, in that order of priority.
 * Before API 26 the hint is folded into the text, because the node has no separate hint field
 * there.
 */
package app.tasks;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import accessibility.AccessibilityDelegateBase;
import nodeinfo.NodeInfoWrapper;
import widget.CompatTextView;

/**
 * Describes a TextInputLayout's text, hint, placeholder and error to accessibility services.
 */
public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {

    /**
     * Read on every node initialization, so the node always reflects the layout's current
     * contents.
     */
    public final TextInputLayout inputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The base node is filled first, and every setter below overrides what it wrote.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);

        EditText editText = inputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = inputLayout.getHint();
        CharSequence error = inputLayout.getError();
        CharSequence counterDesc = inputLayout.getPlaceholderText();
        int counterMaxLength = inputLayout.getCounterMaxLength();
        CharSequence counterOverflowDesc = inputLayout.getCounterOverflowDescription();

        boolean showingText = !TextUtils.isEmpty(text);
        boolean hasHint = !TextUtils.isEmpty(hint);
        boolean isHinted = !inputLayout.U0;
        boolean hasError = !TextUtils.isEmpty(error);
        boolean errorEnabled = hasError || !TextUtils.isEmpty(counterOverflowDesc);
        // hintText is empty rather than null when there is no hint, so later checks treat a
        // missing hint and an empty one alike.
        String hintText = hasHint ? hint.toString() : "";

        TimerFragment timerFragment = inputLayout.b;
        View vh = timerFragment.labelView;

        // The label view is only linked when visible; otherwise traversal follows the anchor view.
        if (vh.getVisibility() == View.VISIBLE) {
            info.nodeInfo.setLabelFor(vh);
        } else {
            vh = timerFragment.anchorView;
        }

        info.nodeInfo.setTraversalAfter(vh);

        if (showingText) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            info.setText(hintText);
            // The placeholder is appended only when no text is typed, isHinted holds and a
            // placeholder exists: hint Amount with placeholder 0.00 gives Amount, 0.00.
            if (isHinted && counterDesc != null) {
                info.setText(hintText + ", " + counterDesc);
            }
        } else if (counterDesc != null) {
            info.setText(counterDesc);
        }

        if (!TextUtils.isEmpty(hintText)) {
            // Before API 26 the hint is appended to the text instead: text 12 with hint Amount
            // gives 12, Amount, and with no text the result is just Amount.
            if (Build.VERSION.SDK_INT >= 26) {
                info.setHintText(hintText);
            } else {
                CharSequence baseText = showingText ? text + ", " : "";
                info.setText(baseText + hintText);
            }

            if (Build.VERSION.SDK_INT >= 26) {
                info.nodeInfo.setShowingHintText(!showingText);
            } else {
                info.setBooleanProperty(4, !showingText);
            }
        }

        // A maximum length is reported only when the text length exactly equals the counter
        // maximum, and -1 otherwise: with maximum 10, ten characters give 10 and nine give -1.
        info.nodeInfo.setMaxTextLength(
                text == null || text.length() != counterMaxLength ? -1 : counterMaxLength);

        // The error message wins over the counter overflow description when both are present.
        if (errorEnabled) {
            info.nodeInfo.setError(hasError ? error : counterOverflowDesc);
        }

        CompatTextView textCounterTextView = inputLayout.J.y;
        if (textCounterTextView != null) {
            info.nodeInfo.setLabelFor(textCounterTextView);
        }

        inputLayout.c.b().n(info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(
            View host, AccessibilityEvent event) {
        // The superclass populates the event before the layout's own handling adds to it.
        super.onPopulateAccessibilityEvent(host, event);
        inputLayout.c.b().o(event);
    }
}
