/*
 * Type that the contacts pager fragment's component is cast to; it declares no injection methods.
 */
package com.privatia.shield.contacts;

public interface ContactsComponent {
}
