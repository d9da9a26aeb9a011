package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches outside of the Dialog's content to the Dialog so it can cancel on outside touch.
 */
@SuppressLint("ClickableViewAccessibility")
public final class OutsideTouchListener implements View.OnTouchListener
{
   final public Dialog dialog;
   // The parameters for contentView in onTouch
   final public int left, top, touchSlop;

   /**
    * @param dialog the Dialog that you want to cancel on touch outside
    * @param contentPadding offset of the content view inside the window
    */
   public OutsideTouchListener(Dialog dialog, Rect contentPadding)
   {
      this.dialog = dialog;
      this.left = contentPadding.left;
      this.top = contentPadding.top;

      // Window touch slop, used below to place the synthetic event beyond the margin the Dialog
      // still counts as inside.
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public final boolean onTouch(View v, MotionEvent event)
   {
      /* Here, contentView is the contents of the Dialog.
          Its bounds are relative to the view v (which is the Window's layout)
       */
      View contentView = v.findViewById(android.R.id.content);
      // Content bounds in v's coordinates, shifted by the window padding passed to the
      // constructor.
      int contentLeftBound = left + contentView.getLeft();
      int contentRightBound = contentLeftBound + contentView.getWidth();
      int contentTopBound = top + contentView.getTop();
      int contentBottomBound = contentTopBound + contentView.getHeight();

      // Create RectF since they can have floating-point constants
      RectF rect = new RectF(contentLeftBound, contentTopBound, contentRightBound, contentBottomBound);

      // If touch is in the dialog, let Android handle it as is
      if(rect.contains(event.getX(), event.getY()))
         return false;

      // Duplicate the event; an ACTION_UP outside the bounds becomes ACTION_OUTSIDE
      MotionEvent copy = MotionEvent.obtain(event);
      if(event.getAction() == MotionEvent.ACTION_UP)
         copy.setAction(MotionEvent.ACTION_OUTSIDE);

      /* Below Android 9, fake an outside touch by setting the action back to ACTION_DOWN and moving the event
          outside of the dialog, to (-touchSlop - 1, -touchSlop - 1)
       */
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
      {
         // Below API 28 the action becomes ACTION_DOWN even when it was just changed to
         // ACTION_OUTSIDE.
         copy.setAction(MotionEvent.ACTION_DOWN);
         // One pixel past the slop, so the Dialog sees a point outside its bounds; a slop of 8
         // gives -9.
         int outsideCoord = -touchSlop - 1;
         copy.setLocation(outsideCoord, outsideCoord);
      }

      // Perform the click before handing the event to the dialog
      v.performClick();

      // Give it to the dialog. This will cause a cancellation when needed.
      return dialog.onTouchEvent(copy);
   }
}
