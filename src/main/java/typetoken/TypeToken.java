/*
 * Captures a generic type at runtime, either from the type argument of an anonymous subclass or
 * from an explicit Type, canonicalized through Gson's $Gson$Types helpers. The raw class and hash
 * code are computed once at construction, and equality compares the canonical types.
 */
package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    @SuppressWarnings("unchecked")
    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();

        // This branch is reached when TypeToken is built directly or subclassed without a type
        // argument, because the superclass then carries no parameters. For example, new
        // TypeToken<List<String>>() {} yields type List<String> and rawType List.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        ParameterizedType parameterized = (ParameterizedType) superclass;
        this.type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public TypeToken(Type sourceType) {
        // Throws NullPointerException for a null type.
        sourceType.getClass();
        type = $Gson$Types.canonicalize(sourceType);
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        hash = type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TypeToken) {
            TypeToken<?> that = (TypeToken<?>) obj;
            return $Gson$Types.equals(this.type, that.type);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
