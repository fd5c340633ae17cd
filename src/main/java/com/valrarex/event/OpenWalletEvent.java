/*
 * Holds no data, so an instance carries meaning by its type alone.
 */
package com.valrarex.event;

public class OpenWalletEvent {
}
