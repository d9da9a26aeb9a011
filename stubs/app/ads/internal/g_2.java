package app.ads.internal;

import android.content.Context;

/**
 * Stands in for a Google Mobile Ads internal class under its shrunk name (play-services-ads is not
 * served; R8 moved it into app.ads.internal): the signal holder that the library case 0 of
 * TaskRunner reads.
 */
public class g_2 {
    public Context J;
    public x6.a_2 L;
    public boolean M;
    /** The error reporter. */
    public ErrorReporter H;

    /** The ads SDK's error reporter. */
    public static class ErrorReporter {
        public void zzc(int code, long elapsedMillis, Exception e) {
        }
    }
}
