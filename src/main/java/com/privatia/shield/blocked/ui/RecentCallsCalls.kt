/*
 * Lets the recent calls page reach the menu factory, the view model's menu navigation and the
 * filter builder under the names it calls them by. Each member passes its inputs unchanged to one
 * existing member.
 */
package com.privatia.shield.blocked.ui

import com.privatia.shield.blocked.ui.RecentCallsViewModel.NavigationEvent.NavigateToMenuEvent
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/* The recent calls page calls the menu's factory and the view model's menu navigation under these names. */

fun RecentCallMenuBottomSheet.Factory.newCallLogInstance(
    contactId: Long, recentId: String, phoneNumber: String?, rawContactId: Long?, type: Type?, severity: Severity?,
    origin: Origin?, displayName: String?, blocked: Boolean, formattedDate: String?, subtitle: String?, hasContact: Boolean
) = newCallLogInstance(contactId, recentId, phoneNumber, rawContactId, type, severity, origin, displayName, blocked,
    formattedDate, subtitle, hasContact)

/**
 * Unpacks the event's twelve fields into navigateToMenu by position, with callLogId in second
 * place. A field added to the event is not passed on until it is added here.
 */
fun RecentCallsViewModel.navigate(event: NavigateToMenuEvent) = navigateToMenu(
    event.contactId, event.callLogId, event.phoneNumber, event.rawContactId, event.type, event.severity, event.origin,
    event.displayName, event.blocked, event.formattedDate, event.subtitle, event.hasContact
)

val calllog.RecentCallUi.callId get() = id

/**
 * Passes contentFilter under the parameter name filteringOptions.
 */
fun app.blocked.nav.FilterOptionsBuilder.createDefaultFilterGroups(context: android.content.Context, contentFilter: calllog.SortAndFilteringOptions) =
    createDefaultFilterGroups(context, filteringOptions = contentFilter)
