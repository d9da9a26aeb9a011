package app.callback;

/**
 * Callback notified when an operation completes or fails.
 */
public interface CompletionCallback
{
	void onComplete();
	
	void onError(Throwable throwable);
}
