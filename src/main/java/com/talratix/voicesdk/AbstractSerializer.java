/*
 * Contract for turning objects into strings and back into a given class.
 */
package com.talratix.voicesdk;

public abstract class AbstractSerializer {

    public abstract String serialize(Object o);

    public abstract <T> T deserialize(String content, Class<?> clazz);
}
