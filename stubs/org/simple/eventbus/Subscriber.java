// Stand-in for AndroidEventBus's subscriber annotation (org.simple.eventbus.Subscriber): marks a method that
// receives the events posted under a tag. Nothing in the app registers with or posts to an event bus.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag();
}
