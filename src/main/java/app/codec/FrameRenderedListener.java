/*
 * Forwards each rendered-frame timestamp from a MediaCodec to a HandlerHolder. Below API 30 it
 * posts a message to the front of the holder's handler queue and packs the 64-bit timestamp into
 * the message's two int arguments. From API 30 on it calls the holder's onFrameRendered directly
 * on the callback thread. The two handlerType cases take identical steps, so the value passed at
 * construction does not change behaviour.
 */
package app.codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import platform.BuildInfo;

import video.HandlerHolder;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener
{
  /**
   * Kept so the listener stays tied to the adapter that registered it; onFrameRendered never reads
   * it.
   */
  public final CodecAdapter codecAdapter;

  public final HandlerHolder completionHandler;

  /**
   * Chooses the switch case in onFrameRendered; MediaCodecAdapter passes 1, which falls to the
   * default case.
   */
  public final int handlerType;

  public FrameRenderedListener(CodecAdapter codecAdapter, HandlerHolder handlerHolder, int typeHandler)
  {
      this.handlerType = typeHandler;
      this.codecAdapter = codecAdapter;
      this.completionHandler = handlerHolder;
  }
  
  @Override
  public final void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime)
  {
    Handler handler;
    
    int trampolineCode;
    
    switch (handlerType)
    {
      case 0:
        // Posting at the front of the queue puts this frame ahead of messages that are already
        // waiting.
        if (BuildInfo.sdkInt < 30)
        {
          handler = this.completionHandler.handler;
          
          // the timestamp travels split into its high and low halves as arg1 and arg2
          trampolineCode = (int) (presentationTimeUs >> 32);
          // The int cast keeps the low 32 bits, so this half can come out negative; for example
          // 0x1_0000_0005 gives arg1 1 and arg2 5.
          int otherCode = (int)presentationTimeUs;
          
          handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, trampolineCode, otherCode));
        }
        else
        {
          this.completionHandler.onFrameRendered(presentationTimeUs);
        }
        break;
        
      default:
        if (BuildInfo.sdkInt < 30)
        {
          handler = this.completionHandler.handler;
          
          trampolineCode = (int) (presentationTimeUs >> 32);
          int otherCode = (int)presentationTimeUs;
          
          handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, trampolineCode, otherCode));
        }
        else
        {
          this.completionHandler.onFrameRendered(presentationTimeUs);
        }
        break;
    }
  }
}
