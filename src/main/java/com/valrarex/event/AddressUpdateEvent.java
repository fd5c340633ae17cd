/*
 * Empty class with no fields, so an instance signals by its type alone.
 */
package com.valrarex.event;

public class AddressUpdateEvent {
}
