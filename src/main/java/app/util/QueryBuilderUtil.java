package app.util;

import androidx.room.util.StringUtil;

import java.util.Collection;

/** Builds the IN lists of the filter queries. */
public final class QueryBuilderUtil {
    private QueryBuilderUtil() {
    }

    /**
     * Appends one placeholder per value, then {@code suffix}; returns the number of placeholders.
     */
    public static int appendPlaceholders(Collection<?> values, StringBuilder builder, String suffix) {
        int count = values.size();
        StringUtil.appendPlaceholders(builder, count);
        builder.append(suffix);
        return count;
    }
}
