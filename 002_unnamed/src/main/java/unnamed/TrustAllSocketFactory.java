/*
 * Supplies TLS sockets to Apache Commons HttpClient through its SecureProtocolSocketFactory
 * interface. Every createSocket variant asks getSslContext for an SSLContext and delegates to that
 * context's socket factory. The context uses the TLS protocol, is built once per factory and is
 * then reused. The variant taking HttpConnectionParams adds connect-timeout handling, and the
 * layered variant wraps an already connected socket.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClientError;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

final class TrustAllSocketFactory
implements SecureProtocolSocketFactory {

    private SSLContext ctx = null;

    private static SSLContext createTrustAllContext() {

        try {

            SSLContext ctx = SSLContext.getInstance("TLS");

            // Platform default key and trust managers
            ctx.init(null, null, null);

            return ctx;

        } catch (Exception e) {
            // Any failure from getInstance or init surfaces as HttpClientError carrying only the
            // cause's text.
            throw new HttpClientError(e.toString());
        } 
    } 


    /**
     * Lazily creates the SSL context on first use.
     */
    private SSLContext getSslContext() {

        if (ctx == null) {

            ctx = createTrustAllContext();
        } 

        return ctx;
    } 


    @Override
    public final Socket createSocket(final String host, final int port, final InetAddress clientHost, final int clientPort, final HttpConnectionParams connectionParams)
    throws IOException, UnknownHostException, ConnectTimeoutException {

        // Checked first, so missing parameters fail before the SSL context is created.
        if (connectionParams == null) {
            throw new IllegalArgumentException("Parameters may not be null");
        } 

        // A timeout of 0 uses the plain factory call, which connects inside createSocket with no
        // explicit limit. Any other value is applied, in milliseconds, to the connect step alone.
        int timeout = connectionParams.getConnectionTimeout();
        SocketFactory socketfactory = getSslContext().getSocketFactory();

        if (timeout == 0) {
            return socketfactory.createSocket(host, port, clientHost, clientPort);
        } else {
            // An unconnected socket allows the local bind and the timed connect to happen as
            // separate steps.
            Socket socket = socketfactory.createSocket();
            // A null clientHost gives the wildcard address, and clientPort 0 lets the system
            // choose a local port.
            SocketAddress localAddr = new InetSocketAddress(clientHost, clientPort);
            SocketAddress remoteAddr = new InetSocketAddress(host, port);
            try {
                socket.bind(localAddr);
                socket.connect(remoteAddr, timeout);
            } catch (IOException e) {
                try {
                    // The socket is closed before the bind or connect failure is rethrown, so a
                    // failed attempt does not leave it open.
                    socket.close();
                } catch (IOException ignored) {
                    // the original failure is the one reported
                }
                throw e;
            }
            return socket;
        } 
    } 


    @Override
    public final Socket createSocket(final String host, final int port, final InetAddress clientHost, final int clientPort)
    throws IOException, UnknownHostException {
        return getSslContext().getSocketFactory().createSocket(host, port, clientHost, clientPort);
    } 


    @Override
    public final Socket createSocket(final String host, final int port)
    throws IOException, UnknownHostException {
        return getSslContext().getSocketFactory().createSocket(host, port);
    }


    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
    throws IOException, UnknownHostException {
        // Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
        // socket also closes the one underneath.
        return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    } 
}
