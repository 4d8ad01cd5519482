package app.sms

import app.data.dao.BlockingDao

/** The messenger's message repository, for the SMS tab's sync screen. */
class SmsReceiveHolder(val repository: BlockingDao)
