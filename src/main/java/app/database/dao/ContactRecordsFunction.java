package app.database.dao;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;
import app.contact.filter.ContactWithDetail;

/**
 * Wraps one call to the default insertContactRecordsWithDetails as a one-argument function. The
 * argument must be a Continuation.
 */
public final class ContactRecordsFunction implements Function1 {
    public final ContactDaoImpl dao;
    public final ContactWithDetail[] records;

    public ContactRecordsFunction(ContactDaoImpl contactDaoImpl, ContactWithDetail[] contactWithDetailArr) {
        this.dao = contactDaoImpl;
        this.records = contactWithDetailArr;
    }

    @Override
    public final Object invoke(Object obj) {
        return ContactsDao.DefaultImpls.insertContactRecordsWithDetails(this.dao, this.records, (Continuation) obj);
    }
}
