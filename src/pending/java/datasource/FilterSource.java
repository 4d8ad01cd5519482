package datasource;

import com.privatia.shield.blocked.domain.model.EmailStmlInfo;

import continuations.ContinuationImpl;

import coroutines.Continuation2;

import filters.FilterEntry;

import flow.Flow2;
import flow.StreamFlow;

import items.BlockItemsFlow;
import items.ResolutionFlow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import phone.PhoneNumber;

import app.contact.filter.FilterRecord;

import stats.FilterGroups;
import app.repository.FilteredStatsFlow;

import stml.shield.stmlsmscommon.domain.model.FilteringSettings;

public interface FilterSource {

    // Bits set in mask replace the matching arguments with null.
    final class FilterRepositoryDefaults {
        /**
         * Bits 1, 4, 8, 16, 32 and 64 null source, value, includes, excludes, owner and label.
         * Type is always null, so bit 2 has no effect. Mask 5 nulls source and value and keeps the
         * rest. The call forwards to applyFilters.
         */
        public static Object updateFilterWithDefaults(FilterSource filterRepository, String source, String value, List includes, List excludes, String owner, String label, ContinuationImpl continuation, int mask) {
            int sourceDefault = mask & 1;
            return filterRepository.applyFilters(sourceDefault != 0 ? null : source, (String) null, (mask & 4) != 0 ? null : value, (mask & 8) != 0 ? null : includes, (mask & 16) != 0 ? null : excludes, (mask & 32) != 0 ? null : owner, (mask & 64) != 0 ? null : label, continuation);
        }
    }

    @NotNull
    FilteredStatsFlow observeFilterRange(long from, long to);

    boolean hasFilters(@NotNull List<? extends PhoneNumber> numbers);

    @NotNull
    Flow2<Integer> observeFilterCount();

    Object getFilterCount(@NotNull Continuation2<? super Integer> continuation);

    /**
     * Shares its parameter list with buildEmailInfo; value and operations must be non-null, the
     * other strings may be null.
     */
    ArrayList buildFilterRecords(@NotNull String value, String type, String origin, String source, String id, @NotNull List operations, String extra);

    FilteringSettings getFilteringSettings();

    @NotNull
    List<FilterRecord> getFiltersForOwner(@NotNull String owner);

    @NotNull
    List getFiltersBySet(@NotNull HashSet set);

    Object removeEntry(@NotNull FilterEntry entry, @NotNull Continuation2<? super Unit> continuation);

    Object importRules(@NotNull String rules, @NotNull ImportRulesContinuation continuation);

    @NotNull
    StreamFlow observeFilterState();

    Object insertFilter(@NotNull String key, @NotNull String value, @NotNull InsertFilterContinuation continuation);

    @NotNull
    Flow2<List<FilterRecord>> observeFilterList(@NotNull String owner);

    void setFilteringSettings(@NotNull FilteringSettings settings);

    Unit updateFilterEntry(@NotNull String owner, @NotNull String key, @NotNull String value);

    Object deleteFilter(long id, @NotNull Continuation2<? super Unit> continuation);

    Object deleteAllFilters(@NotNull Continuation2<? super Unit> continuation);

    Object verifyFilter(String value, @NotNull Continuation2<? super Boolean> continuation);

    EmailStmlInfo buildEmailInfo(@NotNull String value, String type, String origin, String source, String id, @NotNull List operations, String extra);

    Boolean isFilterActive(@NotNull String value);

    Boolean checkFilter(String source);

    Enum resolveFilterType(String value, @NotNull Continuation2 continuation);

    @NotNull
    List<FilterRecord> getFiltersByIds(@NotNull List<String> ids);

    @NotNull
    BlockItemsFlow observeBlockItems(@NotNull String value);

    @NotNull
    ResolutionFlow observeFilterResolution();

    @NotNull
    Flow2 observeFilters();

    Object syncFilters(@NotNull SyncFiltersContinuation continuation);

    Object loadFilters(@NotNull LoadFiltersContinuation continuation);

    Object reloadFilters(@NotNull LoadFiltersContinuation continuation);

    Object refreshFilters(@NotNull ContinuationImpl continuation);

    Object getGroupedFilters(@NotNull Continuation2<? super Map<FilterGroups.Group, ? extends List<FilterGroups.Entry>>> continuation);

    Object buildFilterKey(@NotNull String key, @NotNull String value, @NotNull BuildFilterKeyContinuation continuation);

    boolean isFilterEnabled(String value);

    Unit resetFilters();

    Object bulkInsertFilters(@NotNull ArrayList filters, @NotNull BulkInsertContinuation continuation);

    Object applyFilters(String source, String type, String value, List<String> includes, List<String> excludes, String owner, String label, @NotNull Continuation2<? super Boolean> continuation);
}
