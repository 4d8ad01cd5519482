package app.repository

import ads.AdEventListener
import analytics.AnalyticsService

/** The completed registration, under the name the social sign-up logs it with. */
fun AnalyticsService.trackSignUp() = logRegistrationEvent()

/** Facebook's completed-registration event, which its logger sends from onAdClosed. */
fun AdEventListener.trackSignUp() = onAdClosed()
