package app.blocked.nav

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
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
import stml.shield.stmlsmscommon.data.model.Type

/** Tapping the recents' filter sheet turns the checked entries into the filter and sort in force. */
@RunWith(RobolectricTestRunner::class)
class GroupExpandableAdapterTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.Theme_Stml)

    private fun GroupExpandableAdapter.tap(group: Int, child: Int) =
        getChildView(group, child, false, null, FrameLayout(context)).performClick()

    @Test
    fun tapsSelectFilterAndSort() {
        val start = SortAndFilteringOptions(null, null, SortBy.NEWEST_FIRST, Severity.AVERAGE)
        val adapter = GroupExpandableAdapter(context, FilterOptionsBuilder.createDefaultFilterGroups(context, start))
        assertEquals(start, adapter.groupsLiveData.value)

        adapter.tap(0, 1) // origin: personal
        adapter.tap(1, 2) // type: sales
        adapter.tap(2, 0) // sort: A to Z
        adapter.tap(3, 1) // severity: average again clears it
        assertEquals(SortAndFilteringOptions(Origin.PERSON, Type.SALES, SortBy.A_Z, null), adapter.groupsLiveData.value)

        adapter.tap(2, 0) // the sort can't be cleared
        adapter.tap(0, 1) // the origin can
        assertEquals(SortAndFilteringOptions(null, Type.SALES, SortBy.A_Z, null), adapter.groupsLiveData.value)
    }
}
