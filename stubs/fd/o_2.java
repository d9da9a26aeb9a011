package fd;

/** Stands in for kotlin's Ref.ObjectRef under its shrunk name (final in kotlin): a = element. */
public final class o_2 {
    public Object a;
}
