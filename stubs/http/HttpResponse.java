package http;

/** Stands in for Firebase Crashlytics' HttpResponse: status code and body. */
public final class HttpResponse {
    public int code;
    public String body;
}
