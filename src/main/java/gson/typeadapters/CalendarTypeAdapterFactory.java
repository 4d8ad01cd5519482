/*
 * A Gson factory that gives one shared TypeAdapter<Calendar> for exactly the Calendar and
 * GregorianCalendar raw types. Gson calls create for each type it resolves. Any other type gets
 * null, so Gson moves on to its next factory.
 */
package gson.typeadapters;



import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Type adapter factory for Calendar and GregorianCalendar.
 */
public final class CalendarTypeAdapterFactory implements TypeAdapterFactory {

	public final Class calendarType = Calendar.class;
	
  public final Class gregorianType = GregorianCalendar.class;
	
	public final TypeAdapter adapter;
	
	public CalendarTypeAdapterFactory(TypeAdapter<Calendar> adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		Class<? super T> rawType = type.getRawType();
		// The raw class is compared by identity, so a subclass of GregorianCalendar gets null. The
		// adapter is returned through an unchecked cast to TypeAdapter<T>.
		return ((rawType == calendarType || rawType == gregorianType)) ? adapter : null;
	}

	@Override
	public final String toString() {
    StringBuilder builder = new StringBuilder("Factory[type=");
    builder.append(calendarType.getName()).append("+");
    builder.append(gregorianType.getName()).append(",adapter=");
    return builder.append(adapter).append("]").toString();
	}
}
