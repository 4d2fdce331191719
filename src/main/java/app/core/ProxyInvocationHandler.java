/*
 * Invocation handler for java.lang.reflect.Proxy instances of proxyInterface. It keeps the
 * method-handler map, two LazyValueHolder values and an extras list, all given at construction.
 * Each invoke hands all of them, together with the proxy, method and arguments, to
 * ProxyDispatcher.dispatch and returns its result unchanged.
 */
package app.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ProxyInvocationHandler implements InvocationHandler {

    public final LazyValueHolder lazyFirst;
    public final LazyValueHolder lazySecond;

    public final List extras;
    @SuppressWarnings("unchecked")
    public final Map methodHandlers;
    public final Class proxyInterface;

    public ProxyInvocationHandler(
            Class proxyInterface,
            Map methodHandlers,
            LazyValueHolder lazyFirst,
            LazyValueHolder lazySecond,
            List extras
    ) {
        this.proxyInterface = proxyInterface;
        this.methodHandlers = methodHandlers;
        this.lazyFirst = lazyFirst;
        this.lazySecond = lazySecond;
        this.extras = extras;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return ProxyDispatcher.dispatch(
                proxyInterface,
                methodHandlers,
                lazyFirst,
                lazySecond,
                extras,
                proxy,
                method,
                args
        );
    }
}
