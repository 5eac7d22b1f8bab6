package me.ankur.holoshop.mondocommand.dynamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking a CallInfo as a sub-command named after the method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Sub {
    String permission();

    String description();

    String usage() default "";

    int minArgs() default 0;

    boolean allowConsole();
}
