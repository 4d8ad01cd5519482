/*
 * Shows contact identifiers in a RecyclerView through ListAdapter, which diffs each submitted list
 * with ContactIdentifierDiffCallback. Each row inflates item_contact_phone into an
 * EmailInfoBinding. Phone entries show the number as the title and the country found from that
 * number as the subtitle. Email entries show the address with an empty subtitle.
 */
package app.contacts.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.R
import app.databinding.EmailInfoBinding
import java.util.Locale
import logging.AppLogger

class ContactPhoneAdapter :
    ListAdapter<ContactIdentifier, ContactPhoneAdapter.ContactViewHolder>(ContactIdentifierDiffCallback()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ContactViewHolder {
        val binding =
            DataBindingUtil.inflate<EmailInfoBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_contact_phone,
                parent,
                false,
            )
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ContactViewHolder,
        position: Int,
    ) {
        AppLogger.logger.log("On Bind view holder: $position")
        val contact = getItem(position)!!
        val binding = holder.binding

        when (contact) {
            is ContactIdentifier.PhoneTarget -> {
                val phoneNumber = contact.number
                binding.setTitle(phoneNumber)

                // Get Country Name from Phone Number
                val countryName =
                    try {
                        // With a null default region, parse succeeds only for numbers in
                        // international form, such as those with a leading plus. Otherwise it
                        // throws, and the country stays empty.
                        val number =
                            PhoneNumberUtil.getInstance().parse(phoneNumber, null)
                        val regionCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(number)
                        // Example: a number that resolves to region "DE" gives Locale("", "DE"),
                        // whose displayCountry is that country's name in the device's default
                        // locale.
                        Locale("", regionCode).displayCountry
                    } catch (_: Exception) {
                        ""
                    }
                binding.setEmail(countryName)
            }

            is ContactIdentifier.EmailTarget -> {
                binding.setTitle(contact.email)
                // The subtitle is cleared so that a recycled holder does not keep a country from
                // an earlier phone row.
                binding.setEmail("")
            }
        }

        binding.executePendingBindings() // Ensures data binding executes immediately
    }

    // ViewHolder class
    class ContactViewHolder(
        val binding: EmailInfoBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
