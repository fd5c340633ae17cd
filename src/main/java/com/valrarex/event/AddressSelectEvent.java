/*
 * Carries one AMap search Tip, set at construction and read back through getData.
 */
package com.valrarex.event;

import com.amap.api.services.help.Tip;

public class AddressSelectEvent {

    private Tip data;

    public AddressSelectEvent(Tip data) {
        this.data = data;
    }

    public Tip getData() {
        return data;
    }
}
