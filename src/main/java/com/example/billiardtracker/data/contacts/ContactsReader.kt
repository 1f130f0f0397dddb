/*
 * Reads every phone-number row from the contacts provider, sorted by display name. It returns the
 * rows as a list. A null cursor gives an empty list, and a missing name or number becomes an empty
 * string.
 */
package com.example.billiardtracker.data.contacts

import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds.Phone

data class PhoneContact(val id: Long, val displayName: String, val phones: List<String>)

/** Reads the phone's contacts that have phone numbers; needs READ_CONTACTS. */
class ContactsReader(private val resolver: ContentResolver) {
    fun read(): List<PhoneContact> {
        val rows = mutableListOf<Triple<Long, String, String>>()
        resolver.query(
            Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER),
            null, null, Phone.DISPLAY_NAME + " ASC",
        )?.use { c ->
            while (c.moveToNext()) rows += Triple(c.getLong(0), c.getString(1).orEmpty(), c.getString(2).orEmpty())
        }
        // Rows are grouped into one PhoneContact per contact id, and the name is taken from the
        // contact's first row. groupBy keeps first-appearance order, so the result stays sorted by
        // name.
        return rows.groupBy { it.first }.map { (id, phones) -> PhoneContact(id, phones[0].second, phones.map { it.third }) }
    }
}
