package func;

/** Stands in for kotlin-stdlib's Function1 under its shrunk name. */
public interface Mapper extends kotlin.jvm.functions.Function1 {
}
