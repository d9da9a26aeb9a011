package y3;

/** Stands in for profileinstaller's DiagnosticsCallback under its shrunk name (profileinstaller is not served). */
public interface c_2 {
    /** onDiagnosticReceived. */
    void t();

    /** onResultReceived(code, data). */
    void u(int code, Object data);
}
