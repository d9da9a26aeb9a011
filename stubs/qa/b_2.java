package qa;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stands in for Firebase's Component under its shrunk name (firebase-components is not served). */
public final class b_2<T> {
    /** name. */
    public final String a;
    /** providedInterfaces. */
    public final Set b;
    /** dependencies. */
    public final Set c;
    /** instantiation. */
    public final int d;
    /** type. */
    public final int e;
    /** factory. */
    public final e_2 f;
    /** publishedEvents. */
    public final Set g;

    public b_2(String name, Set providedInterfaces, Set dependencies, int instantiation, int type, e_2 factory, Set publishedEvents) {
        a = name;
        b = providedInterfaces;
        c = dependencies;
        d = instantiation;
        e = type;
        f = factory;
        g = publishedEvents;
    }

    /** builder(anInterface). */
    public static <T> Builder<T> a(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    /** Stands in for Firebase's Component.Builder. */
    public static final class Builder<T> {
        private final Set<Class<?>> providedInterfaces = new HashSet<>();
        private final Set<k_2> dependencies = new HashSet<>();
        /** type. */
        public int c;
        /** factory. */
        public e_2 f;

        Builder(Class<T> anInterface) {
            providedInterfaces.add(anInterface);
        }

        /** add(dependency). */
        public Builder<T> b(k_2 dependency) {
            // Unlike Firebase's Component.Builder.add, nothing here rejects a dependency on an
            // interface this builder provides.
            dependencies.add(dependency);
            return this;
        }

        /** build. */
        public b_2<T> c() {
            // Firebase's build throws when no factory is set; this one passes a null f on.
            return new b_2<>(null, providedInterfaces, dependencies, 0, c, f, Collections.emptySet());
        }
    }
}
