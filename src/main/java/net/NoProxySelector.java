/*
 * Implements a ProxySelector that answers each non-null URI with a one-element list holding
 * Proxy.NO_PROXY, and ignores reports of failed connections.
 */
package net;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import support.Checks;

/**
 * Sends every URI over a direct connection.
 */
public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector instance = new NoProxySelector();

    @Override
    public final List select(URI uri) {
        // On a null URI, Checks.checkNotNull is called; if it returns, select returns null rather
        // than a list.
        if (uri == null) {
            Checks.checkNotNull("uri must not be null");
            return null;
        }
        return Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
