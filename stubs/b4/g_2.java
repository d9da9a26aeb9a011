package b4;

import d7.n_2;

/**
 * Stands in for Guava's MoreObjects.ToStringHelper under its shrunk name: the callers link value
 * holders (d7.n_2) after the tail f; toString() lists their values as Guava does.
 */
public final class g_2 {
    private final String className;
    private final n_2 head = new n_2();
    /** holderTail. */
    public Object f = head;

    public g_2(String className, int kind) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (n_2 holder = head.c; holder != null; holder = holder.c) {
            builder.append(separator).append(holder.b);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
