package com.privatia.shield.more.account.ui

import androidx.lifecycle.LiveData

/** The general settings' subscription card (its binding names these): the upgrade is offered while there is one to take ... */
val SubscriptionsViewModel.optionEnabled: LiveData<Boolean> get() = showButton

/** ... the card's progress shows while the store is loading ... */
val SubscriptionsViewModel.purchases: LiveData<Boolean> get() = isLoading

/** ... and its click starts the premium purchase. */
fun SubscriptionsViewModel.onOptionClick() = purchasePremium()
