package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.ArrayMap;

/**
 * Adapts CallLogDao.loadRelations to a Function1 that always returns Unit.
 */
public final class ResultCallback implements Function1 {
   public final CallLogDao callLogDao;

   public ResultCallback(final CallLogDao callLogDao) {
      this.callLogDao = callLogDao;
   }

   @Override
   public final Object invoke(Object map) {
      // Any argument that is not a ArrayMap fails here with a ClassCastException.
      this.callLogDao.loadRelations((ArrayMap)map);
      return Unit.INSTANCE;
   }
}
