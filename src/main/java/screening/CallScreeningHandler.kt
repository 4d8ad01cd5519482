package screening

import android.content.Context
import datasource.FilterSource
import stml.shield.stmlsmscommon.domain.usecases.FormatPhoneNumber

/** What the graph builds for call screening from the filters and the number formatter; nothing calls into it yet. */
class CallScreeningHandler(val context: Context, val filterSource: FilterSource, val formatter: FormatPhoneNumber)
