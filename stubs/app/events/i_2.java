package app.events;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: the measurement database. The stand-in keeps no
 * database: Z() is false.
 */
public class i_2 {
    private final z3_2 service;

    public i_2(z3_2 service) {
        this.service = service;
    }

    /** Initializes it. */
    public void q() {
    }

    /** Drops expired data. */
    public void A0() {
    }

    /** Checks that it runs on the measurement worker. */
    public void l() {
    }

    /** Checks that it is initialized. */
    public void p() {
    }

    /** Whether the database exists. */
    public boolean Z() {
        return false;
    }

    public SQLiteDatabase t() {
        return null;
    }

    public n0_2 zzj() {
        return service.zzj();
    }
}
