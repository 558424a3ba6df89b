// Stand-in for the commerce SDK's reflection utility (com.jb.ga0.commerce.util): calls a method
// without arguments by name, declared on the object's class or a superclass, whatever its access.
package com.jb.ga0.commerce.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static Object invokeMethod(Object target, String methodName)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + "()");
    }
}
