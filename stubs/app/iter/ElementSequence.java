package app.iter;

/** Stands in for kotlin-stdlib's Sequence under its shrunk name (the left-out copies in app.iter use it). */
public interface ElementSequence extends kotlin.sequences.Sequence {
}
