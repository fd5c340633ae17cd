/*
 * Empty signal; AddLocationFragment finishes its activity when it receives one over EventBus.
 */
package com.valrarex.event;

public class OnFinishEvent {
}
