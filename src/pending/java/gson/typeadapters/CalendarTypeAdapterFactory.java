package gson.typeadapters;

import androidx.datastore.preferences.protobuf.u0_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import typetoken.TypeToken;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Type adapter factory for Calendar and GregorianCalendar.
 */
public final class CalendarTypeAdapterFactory implements TypeAdapterFactory {

	/**
	 * Compared by reference, so other Calendar subclasses are not matched by this factory.
	 */
	public final Class calendarType = Calendar.class;
	
  public final Class gregorianType = GregorianCalendar.class;
	
	public final TypeAdapter adapter;
	
	/**
	 * This single adapter serves both Calendar and GregorianCalendar.
	 */
	public CalendarTypeAdapterFactory(BuiltinAdapters.CalendarAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		Class<? super T> rawType = type.rawType;
		// For any other type, null lets Gson fall through to its next factory.
		return ((rawType == calendarType || rawType == gregorianType)) ? adapter : null;
	}

	@Override
	public final String toString() {
    StringBuilder builder = new StringBuilder("Factory[type=");
    u0_2.i(calendarType, builder, "+");
    u0_2.i(gregorianType, builder, ",adapter=");
    return builder.append(adapter).append("]").toString();
	}
}
