package seq;

import app.iter.ElementSequence;

/** Stands in for a kotlin-stdlib Sequence under its shrunk name, the source of app.iter.FilteringIterable. */
public interface SourceSequence extends ElementSequence {
}
