/*
 * Stand-in for the country lookup service that MainActivity asks (http://ip-api.com/json), which
 * this machine can't reach: a small HTTP server that answers each GET with {"country": ...} for
 * the caller's address, looked up in a table of address ranges that it is given, one range a line:
 * "FIRST LAST Country" (IPv4, both ends included). An address in no range gets
 * {"status":"fail"}, which has no country.
 *
 * Run: java -cp target/classes countrylookup.CountryLookupServer PORT TABLE_FILE
 */
package countrylookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CountryLookupServer {
    private final List<long[]> ranges = new ArrayList<>();
    private final List<String> countries = new ArrayList<>();
    private final HttpServer server;

    /** Serves on 127.0.0.1 at the port (0 picks a free one); table holds the ranges' lines. */
    public CountryLookupServer(int port, List<String> table) throws IOException {
        for (String line : table) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length == 3) {
                ranges.add(new long[]{address(parts[0]), address(parts[1])});
                countries.add(parts[2]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // The request path is ignored: each request is answered for the caller's own address,
            // while ip-api.com's /json/ADDRESS looks up the address given in the path.
            String country = countryOf(address(exchange.getRemoteAddress().getAddress().getHostAddress()));
            // A miss gets only the status here; ip-api.com's fail answers also carry a message
            // field.
            byte[] body = (country == null ? "{\"status\":\"fail\"}"
                    : "{\"status\":\"success\",\"country\":\"" + country.replace("\"", "\\\"") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    String countryOf(long address) {
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i)[0] <= address && address <= ranges.get(i)[1]) {
                return countries.get(i);
            }
        }
        return null;
    }

    static long address(String dotted) {
        long value = 0;
        for (String part : dotted.split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    public static void main(String[] args) throws IOException {
        CountryLookupServer server = new CountryLookupServer(Integer.parseInt(args[0]), Files.readAllLines(Paths.get(args[1])));
        System.out.println("country lookup on http://127.0.0.1:" + server.getPort() + "/json");
    }
}
