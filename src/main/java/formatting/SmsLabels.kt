package formatting

import android.content.Context
import app.mail.helpers.getColorOrNull
import app.mail.helpers.getStringOrNull
import com.privatia.shield.contacts.ui.model.CallSeverity
import com.privatia.shield.contacts.ui.model.CallType
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/** The recent SMS row's info line: its labels' colour for a severity and the label of a type (null: none), as the call lists show them. */
object SmsLabels {
    fun colorFor(level: Severity?, context: Context): Int? =
        getColorOrNull(CallSeverity.CallSeverityMapper.map(level).textColorRes, context)

    fun labelFor(category: Type?, context: Context): String? =
        getStringOrNull(CallType.CallTypeMapper.map(category).textRes, context)
}
