package events;

/** Stands in for play-services-measurement's copy of Guava's Supplier, which gives a flag value (not served). */
public interface FlagSupplier {
    Object supply();
}
