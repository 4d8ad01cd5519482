/*
 * Empty interface extending MessagingController.StmlProvider and declaring no members of its own.
 */
package com.melletix.k9.controller;

public interface HiltWrapper_MessagingController_StmlProvider extends MessagingController.StmlProvider {
}
