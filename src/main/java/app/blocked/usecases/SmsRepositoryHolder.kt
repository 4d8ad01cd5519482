/*
 * Exposes the given message repository only through its BlockingDao type.
 */
package app.blocked.usecases

import app.data.dao.BlockingDao
import app.sms.sync.MessageRepositoryImpl

class SmsRepositoryHolder internal constructor(smsRepository: MessageRepositoryImpl) {

    val smsRepository: BlockingDao = smsRepository
}
