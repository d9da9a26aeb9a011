/*
 * Holds one music entry and normalizes the constructor's input. Missing or blank text is replaced,
 * strings are trimmed, and the duration string is parsed to an Integer.
 */
package app.listeners;

import java.io.Serializable;

import formatters.PercentFormatter;

public final class MusicItem implements Serializable {

    public final Integer duration;
    public final String artistGenre;
    public String name;
    public String location;
    public String album;
    public Integer track;
    public Integer stationId;
    public String region;

    public MusicItem(String name, final String artistGenre, final String location, final String duration) {
        // A null or blank name becomes "<unknown>", so name is not null right after construction.
        if(name == null || name.trim().isEmpty()) {
            name = "<unknown>";
        }

        // An artist or genre of "<unknown>" is stored as "", the same as a missing one.
        this.artistGenre = artistGenre != null && !artistGenre.trim().isEmpty() && !artistGenre.equals("<unknown>") ? artistGenre.trim() : "";
        this.location = location != null && !location.trim().isEmpty() ? location.trim() : "";
        this.name = name.trim();

        // -1 marks no duration. " 240 " gives 240, while null, blank or "abc" keep -1, because the
        // parse error is ignored.
        int dur = -1;
        if(duration != null) {
            try {
                if (!duration.trim().isEmpty()) {
                    dur = Integer.valueOf(duration.trim());
                }
            }
            catch (final Exception ignored) {}
        }

        this.duration = dur;
    }

    @Override
    public String toString() {
        return PercentFormatter.appendAndBuild(new StringBuilder("Music[ name: ").append(name).append(", artist/genre: ").append(artistGenre)
                .append(", duration: ").append(duration).append(", location: "), location, " ]");
    }
}
