/*
 * Immutable, serializable pair of a radio station's display name and stream location, normalised
 * when constructed.
 */
package app.listeners;

import java.io.Serializable;

import formatters.PercentFormatter;

public final class RadioStation
implements Serializable {
    public final String name;
    public final String location;

    public RadioStation(String name, String location) {
        // A null or blank name becomes "<unknown>" and a null or blank location becomes "".
        // Otherwise both are stored trimmed, so neither field is ever null.
        this.name = name != null && !name.trim().isEmpty() ? name.trim() : "<unknown>";
        this.location = location != null && !location.trim().isEmpty() ? location.trim() : "";
    }

    @Override
    public final String toString() {
        return PercentFormatter.appendAndBuild(new StringBuilder("RadioStation[ name: ").append(this.name).append(", location: "), this.location, " ]");
    }
}
