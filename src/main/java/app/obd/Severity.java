/*
 * Five severity levels, declared from HEALTHY to STOP, each with a fixed display label.
 */
package app.obd;

public enum Severity {
    HEALTHY("Sehat"),
    INFO("Info"),
    SAFE("Aman ke bengkel"),
    SOON("Segera ke bengkel"),
    STOP("Berhenti");

    public final String label;
    Severity(String label) {
        this.label = label;
    }
}
