package de.tormetix.jna;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native mirrors. The native layout follows the public instance fields of the subclass
 * in declaration order.
 */
public abstract class Structure<T extends Structure<T>> extends com.sun.jna.Structure {

    @Override
    protected List<String> getFieldOrder() {
        List<String> order = new ArrayList<String>();
        for (Field field : getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                order.add(field.getName());
            }
        }
        return order;
    }
}
