// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface PrimaryKey {

    boolean autoincrement() default false;
}
