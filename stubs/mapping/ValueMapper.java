package mapping;

import func.Mapper;

/** Stands in for a kotlin-stdlib Function1 under its shrunk name, the transform of app.iter.FilteringIterable. */
public interface ValueMapper extends Mapper {
}
