/*
 * Starts the stand-in servers (auth, quote, trade) on 127.0.0.1 for a local run of the app and runs
 * until killed. Ports come from stubs/data/auth.xml: its own port (19001, the app's serverPort) and
 * the QT (19002) and TD (19003) servers it hands out. Start from the project root with
 * mvn -q test-compile exec:java -Dexec.mainClass=stubs.StubServers -Dexec.classpathScope=test
 * (optional argument: the data folder, default stubs/data).
 */
package stubs;

import java.io.File;

public class StubServers {
    public static void main(String[] args) throws Exception {
        File d = new File(args.length > 0 ? args[0] : "stubs/data");
        QuoteServer quote = new QuoteServer(new File(d, "quote.txt"), new File(d, "news.txt"));
        AuthServer auth = new AuthServer(new File(d, "auth.xml"), quote);
        quote.start(auth.port("QT"));
        auth.start(auth.port("AUTH"));
        new TradeServer(new File(d, "trade-accounts.txt"), new File(d, "trade-goods.txt")).start(auth.port("TD"));
        System.out.println("stand-in servers on 127.0.0.1: auth " + auth.port("AUTH") + ", quote " + auth.port("QT"));
        Thread.currentThread().join();
    }
}
