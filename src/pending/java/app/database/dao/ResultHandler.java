package app.database.dao;

import collection.LongSparseMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapts the dao's relationship fetch to a Kotlin Function1; returns Unit because the interface
 * requires a value.
 */
public final class ResultHandler implements Function1<LongSparseMap, Unit> {
    public final ContactDaoImpl_Impl dao;

    @Override
    public final Unit invoke(LongSparseMap resultMap) {
        dao.__fetchRelationshipContactLookupRelationAsapi(resultMap);
        return Unit.INSTANCE;
    }

    public ResultHandler(ContactDaoImpl_Impl dao) {
        this.dao = dao;
    }
}
