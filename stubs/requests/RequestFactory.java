package requests;

/** Stands in for Firebase Crashlytics' HttpRequestFactory. Crashlytics does not run here. */
public class RequestFactory {
}
