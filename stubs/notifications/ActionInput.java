package notifications;

/**
 * Stands in for androidx.core.app.RemoteInput, which is final. The callers only make empty lists
 * and arrays of it.
 */
public final class ActionInput {
}
