package app.fragments

import androidx.fragment.app.Fragment
import contacts.StmlRemoteContactsRepository
import stml.shield.stmlsmscommon.domain.service.FeatureController

/**
 * The contacts screen as app/di's FragmentInjectorImpl knows it: it sets these two fields.
 */
class ContactsFragment : Fragment() {
    lateinit var featureController: FeatureController
    lateinit var contactsSyncManager: StmlRemoteContactsRepository
}
