/*
 * Wraps one MediaCodec in a synchronous CodecAdapter, forwarding almost every call straight to the
 * codec. Both dequeue methods use a zero timeout, so they return at once instead of blocking. On
 * API 35 and above, the optional CodecCallback is told when the codec is created and just before
 * it is released. start() does nothing because the codec needs no extra start step here.
 */
package app.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

import decoder.CryptoInfo;

import platform.BuildInfo;

import video.HandlerHolder;

public final class MediaCodecAdapter implements CodecAdapter
{
  public final MediaCodec codec;
  
  public final CodecCallback callback;
  
  public MediaCodecAdapter(MediaCodec mediaCodec, CodecCallback codecCallback)
  {
      this.codec = mediaCodec;
      this.callback = codecCallback;
      
      // A null callback is allowed and simply skips the notification, both here and in shutdown.
      if (BuildInfo.sdkInt >= 35 && codecCallback != null)
          codecCallback.onCodecCreated(mediaCodec);
  }
  
  @Override
  public final void shutdown()
  {
    CodecCallback codecCallback = this.callback;
    MediaCodec codec2 = this.codec;
    // Release sits in finally so the codec is freed even when stop() throws; stop() itself runs
    // only on API 30 to 32.
    try
    {
      int sdkInt = BuildInfo.sdkInt;
      if ((sdkInt >= 30) && (sdkInt < 33)) {
        codec2.stop();
      }
    }
    finally
    {
      if (BuildInfo.sdkInt >= 35 && codecCallback != null) {
        codecCallback.onCodecReleasing(codec2);
      }
      codec2.release();
    }
  }
  
  @Override
  public final void start() {}
  
  @Override
  public final void queueSecureInputBuffer(int inputIndex, CryptoInfo info, long presentationTimeUs, int flags)
  {
    // Offset 0 means the encrypted sample starts at the beginning of the input buffer;
    // info.frameworkCryptoInfo supplies the platform crypto description.
    this.codec.queueSecureInputBuffer(inputIndex, 0, info.frameworkCryptoInfo, presentationTimeUs, flags);
  }
  
  @Override
  public final void setParameters(Bundle paramBundle)
  {
    this.codec.setParameters(paramBundle);
  }
  
  @Override
  public final void queueInputBuffer(int index, int size, long presentationTimeUs, int flags)
  {
    this.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
  }
  
  @Override
  public final int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo)
  {
    // The result is a buffer index of 0 or more, or a negative MediaCodec info code such as -1
    // (try again later) or -2 (output format changed), which goes to the caller unchanged.
    int res = this.codec.dequeueOutputBuffer(bufferInfo, 0L);
    
    // -3 is INFO_OUTPUT_BUFFERS_CHANGED; keep polling past it
    while (res == -3)
      res = this.codec.dequeueOutputBuffer(bufferInfo, 0L);
    
    return res;
  }
  
  @Override
  public final void releaseOutputBuffer(int index)
  {
    // false drops the buffer without rendering it to the output surface.
    this.codec.releaseOutputBuffer(index, false);
  }
  
  @Override
  public final void flush()
  {
    this.codec.flush();
  }
  
  @Override
  public final void setVideoScalingMode(int mode)
  {
    this.codec.setVideoScalingMode(mode);
  }
  
  @Override
  public final MediaFormat getOutputFormat()
  {
    return this.codec.getOutputFormat();
  }
  
  @Override
  public final void detachOutputSurface()
  {
    this.codec.detachOutputSurface();
  }
  
  @Override
  public final ByteBuffer getInputBuffer(int paramInt)
  {
    return this.codec.getInputBuffer(paramInt);
  }
  
  @Override
  public final void setOutputSurface(Surface paramSurface)
  {
    this.codec.setOutputSurface(paramSurface);
  }
  
  @Override
  public final ByteBuffer getOutputBuffer(int paramInt)
  {
    return this.codec.getOutputBuffer(paramInt);
  }
  
  @Override
  public final void releaseOutputBufferAtTime(int paramInt, long paramLong)
  {
    // The long is MediaCodec's render timestamp in nanoseconds; the frame is rendered to the
    // surface at that time.
    this.codec.releaseOutputBuffer(paramInt, paramLong);
  }
  
  @Override
  public final int dequeueInputBuffer()
  {
    return this.codec.dequeueInputBuffer(0L);
  }
  
  @Override
  public final void setOnFrameRenderedListener(HandlerHolder paramHandlerHolder, Handler paramHandler)
  {
    // Type 1 selects the listener's default branch, which forwards to the holder given here.
    FrameRenderedListener frameRenderedListener = new FrameRenderedListener(this, paramHandlerHolder, 1);
    this.codec.setOnFrameRenderedListener(frameRenderedListener, paramHandler);
  }
}
