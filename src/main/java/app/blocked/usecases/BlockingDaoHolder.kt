/*
 * Holds the message repository and exposes it only as a BlockingDao.
 */
package app.blocked.usecases

import app.data.dao.BlockingDao
import app.sms.sync.MessageRepositoryImpl

internal class BlockingDaoHolder(smsRepository: MessageRepositoryImpl) {
    val blockingDao: BlockingDao = smsRepository
}
