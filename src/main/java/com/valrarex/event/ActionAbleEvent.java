/*
 * Empty class with no fields, so an instance carries only its type.
 */
package com.valrarex.event;

public class ActionAbleEvent {
}
