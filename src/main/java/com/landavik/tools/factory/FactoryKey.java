package com.landavik.tools.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class a factory builds for the annotated class, read at run time; a detail list item
 * names its view holder with it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FactoryKey {
    /**
     * The class the factory builds. RUNTIME retention lets it be read by reflection.
     */
    Class<?> value();
}
