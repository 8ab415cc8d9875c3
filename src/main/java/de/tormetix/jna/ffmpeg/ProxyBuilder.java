/*
 * Wraps an object in a dynamic proxy for one interface that logs each call's method name,
 * parameter types and argument values when debug logging is on, then forwards the call to the
 * target unchanged. getArgString renders each argument.
 */
package de.tormetix.jna.ffmpeg;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to build a dynamic proxy.
 */
public class ProxyBuilder {
    public static Object buildLoggingProxy(final Class intf, final Object target) {
        // The proxy implements only intf and is defined in its class loader; target must implement
        // intf or the reflective call fails.
        return Proxy.newProxyInstance(intf.getClassLoader(), new Class[] {intf}, new InvocationHandler() {
            // Named after the interface, so logging can be switched per wrapped interface.
            private final Logger myLog = LoggerFactory.getLogger(intf);
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (myLog.isDebugEnabled()) {
                    StringBuilder builder = new StringBuilder(method.getName());
                    builder.append("(");
                    // With no parameters args is null, but the loop never runs. Example: a call
                    // read(int, byte[]) with 5 and an array logs "read(int: 5, [B: [...])".
                    for (int i = 0; i < method.getParameterTypes().length; i++) {
                        Class type = method.getParameterTypes()[i];
                        builder.append(type.getName()).append(": ").append(getArgString(args[i]));
                        if (i+1 < method.getParameterTypes().length) {
                            builder.append(", ");
                        }
                    }
                    builder.append(")");
                    myLog.debug("JNA method call: " + builder.toString());
                }
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the exception the target
                    // actually threw.
                    throw e.getCause();
                }
            }
        });
    }

    private static String getArgString(Object arg) {
        if (arg == null) {
            return "<NULL>";
        }
        if (!arg.getClass().isArray()) {
            return arg.toString();
        } else {
            return "[...]";
        }
    }
}
