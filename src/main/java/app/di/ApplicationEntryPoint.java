/*
 * Gathers, in one abstract type, the entry-point and provider interfaces that code outside the
 * graph uses to reach dependencies. These cover the messaging controller, the LockableDatabase and
 * K9StoragePersister entry points, the caller-ID provider, the phone-state receiver dependencies
 * and the ads adapter. They also cover the SMS receiver and utility providers and Hilt's builders
 * for activity-retained and service components. It declares no members of its own, so a concrete
 * subclass must implement every abstract method these interfaces bring.
 */
package app.di;

import com.melletix.k9.controller.HiltWrapper_MessagingController_StmlProvider;
import com.melletix.k9.mailstore.HiltWrapper_LockableDatabase_LockableDatabaseEntryPoint;
import com.melletix.k9.preferences.HiltWrapper_K9StoragePersister_K9StoragePersisterEntryPoint;
import com.privatia.shield.core.data.provider.StmlCallerIDProvider;
import com.privatia.shield.core.service.caller_id.PhoneStateReceiver;

import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.receiver.SmsReceivedNonDefaultReceiver;
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils;
import xyz.fenvaria.messenger.shared.util.SmsReceivedHandler;

public abstract class ApplicationEntryPoint
        implements
        HiltWrapper_MessagingController_StmlProvider,
        HiltWrapper_LockableDatabase_LockableDatabaseEntryPoint,
        HiltWrapper_K9StoragePersister_K9StoragePersisterEntryPoint, AppInjector,
        StmlCallerIDProvider.ProviderEntryPoint, PhoneStateReceiver.ReceiverDependencies,
        app.ads.AdViewHolder.AdsAdapter, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        DataSource.StmlDataSourceProvider, SmsReceivedNonDefaultReceiver.SmsReceivedNonDefaultReceiverEntryPoint,
        SmsMmsUtils.StmlProvider, SmsReceivedHandler.SmsReceivedHandlerEntryPoint {

}
