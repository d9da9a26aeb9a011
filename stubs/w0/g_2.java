package w0;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Stands in for datastore's migration lambda of DataMigrationInitializer under its shrunk name
 * (datastore is not served, and no DataMigration exists here): the data passes through unchanged.
 */
public final class g_2 implements Function2<Object, Continuation<Object>, Object> {
    public g_2(List migrations, List cleanUps, Continuation<Object> completion) {
    }

    @Override
    public Object invoke(Object data, Continuation<Object> continuation) {
        return data;
    }
}
