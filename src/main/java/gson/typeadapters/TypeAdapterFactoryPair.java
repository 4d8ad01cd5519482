/*
 * A general Gson factory that returns one fixed TypeAdapter when the requested raw type is
 * identical to either of two given classes, and null otherwise. Returning null lets Gson fall
 * through to later factories.
 */
package gson.typeadapters;



import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

public final class TypeAdapterFactoryPair implements TypeAdapterFactory {
	
	public final Class rawType;
	public final Class otherRawType;
	public final TypeAdapter adapter;
	
	public TypeAdapterFactoryPair(Class rawType, Class otherRawType, TypeAdapter adapter) {
		this.rawType = rawType;
		this.otherRawType = otherRawType;
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked") 
	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		Class<? super T> rawType = type.getRawType();
		return ((rawType == this.rawType || rawType == otherRawType)) ? adapter : null;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("Factory[type=");
		// Prints otherRawType first, so a factory built with rawType A and otherRawType B shows as
		// Factory[type=B+A,adapter=...].
		builder.append(otherRawType.getName()).append("+");
		builder.append(rawType.getName()).append(",adapter=");
		return builder.append(adapter).append("]").toString();
	}
}
