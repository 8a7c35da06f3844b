/*
 * Part of the stand-in servers for local runs and tests (stubs/): the accept loop that the auth and
 * trade stand-ins share. Binds 127.0.0.1 only and serves each connection on a thread of its own.
 */
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accepts loopback connections, records each in conns and serves it on its own thread; stop closes
 * the listener and every recorded socket.
 */
public abstract class SocketServer {
    final Set<Socket> conns = ConcurrentHashMap.newKeySet();
    ServerSocket ss;
    Thread acceptor;

    abstract void serve(Socket s);

    /** Port 0 takes a free port; returns the bound port. */
    public int start(int port) throws IOException {
        ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = QuoteServer.daemon(() -> {
            try {
                while (true) {
                    Socket s = ss.accept();
                    conns.add(s);
                    QuoteServer.daemon(() -> serve(s));
                }
            } catch (IOException e) {
                // stopped
            }
        });
        return ss.getLocalPort();
    }

    public void stop() {
        QuoteServer.close(ss, acceptor);
        for (Socket s : conns) try { s.close(); } catch (IOException e) { /* already closed */ }
    }
}
