package com.valrarex.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the listed screens (activity or fragment classes) to finish.
 */
public class FinishActivityEvent {

    private final List<Class<?>> items = new ArrayList<>();

    public void addItem(Class<?> cls) {
        items.add(cls);
    }

    public boolean contains(Class<?> cls) {
        return items.contains(cls);
    }
}
