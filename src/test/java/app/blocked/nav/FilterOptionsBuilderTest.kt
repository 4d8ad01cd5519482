package app.blocked.nav

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import calllog.SortAndFilteringOptions
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.SortBy

/** The recents' filter and sort sheet shows the options in force. */
@RunWith(RobolectricTestRunner::class)
class FilterOptionsBuilderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun groupsCheckTheOptionsInForce() {
        val options = SortAndFilteringOptions(Origin.PERSON, null, SortBy.OLDEST_FIRST, Severity.DANGEROUS)
        val groups = FilterOptionsBuilder.createFilterGroups(context, options)
        assertEquals(listOf(1, null, 3, 0), groups.map { it.checkedOption })
        assertEquals(context.getString(R.string.sort_oldest_first), groups[2].options[groups[2].checkedOption!!])
        assertEquals(listOf(true, true, false, true), groups.map { it.canDeselect })
        val withoutType = FilterOptionsBuilder.createFilterGroupsWithoutType(context, options)
        assertEquals(listOf(FilterGroup.FilterGroupKind.Origin, FilterGroup.FilterGroupKind.Sort, FilterGroup.FilterGroupKind.Severity), withoutType.map { it.kind })
    }
}
