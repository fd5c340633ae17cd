/*
 * Class with no fields whose empty constructor leaves it carrying only its type.
 */
package com.valrarex.event;

public class MyOrderEvent {


    public MyOrderEvent() {

    }


}
