package app.domain

import android.content.Context
import app.data.dao.BlockingDao
import app.email.AccountFilterDependencies
import app.sms.CheckShouldBeBlocked
import repository.FilterRepository

/**
 * Only getEmailCounts is public. The email statistics reach their DAO, accounts and local stores
 * through it.
 */
class FilteredStatsUseCase (
    private val filterRepo: FilterRepository,
    private val smsRepository: BlockingDao,
    checkShouldBeBlocked:  CheckShouldBeBlocked,
    val getEmailCounts: AccountFilterDependencies,
    private val context: Context,
) {


}
