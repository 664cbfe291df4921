package server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Stand-in for the app's servers (REST, the IM socket and the object store), on 127.0.0.1, one
 * port for all. Its state is in memory, seeded from seed.json.
 * <p>
 * Start: {@code server.Main [port] [seed.json]}; the port is the build's {@code standin.port}
 * (system property, 18080 unless set) unless given. In-process (tests):
 * {@code Main s = Main.start(Main.PORT); s.url(); ... Main.stop();} (port 0: any free port).
 * <p>
 * Areas register their routes in one {@link Router}; see there how to add one, and the list in
 * {@link #start}.
 */
public final class Main {
    /** The port the app's settings point at (the build's standin.port). */
    public static final int PORT = Integer.getInteger("standin.port", 18080);
    private static Main running;

    public final Store store;
    public final ImSocket socket;
    public final Router router;
    private final MockWebServer web = new MockWebServer();

    private Main(Map<String, Object> seed) {
        store = new Store(this, seed);
        socket = new ImSocket(this);
        router = new Router(this);
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port), seeded from the bundled seed.json. */
    public static synchronized Main start(int port) throws IOException {
        return start(port, readSeed(null));
    }

    static synchronized Main start(int port, Map<String, Object> seed) throws IOException {
        stop();
        Main main = new Main(seed);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        FileArea files = new FileArea(main);
        List<Router.Area> areas = List.of(
                new AuthArea(main),
                new ContactArea(main),
                new ChatArea(main),
                files,
                new MomentArea(main),
                new WorkbenchArea(main, files),
                new SearchArea(main),
                new ClassKitArea(main),
                new ScheduleArea(main),
                new MeetingArea(main),
                new LiveArea(main),
                new AiArea(main, files)
        );
        for (Router.Area area : areas) area.register(main.router);
        main.web.setDispatcher(main.router);
        main.web.start(InetAddress.getByName("127.0.0.1"), port);
        running = main;
        log("listening on " + main.url() + " (socket " + main.wsUrl() + ")");
        return main;
    }

    public static synchronized void stop() {
        if (running == null) return;
        try {
            running.web.shutdown();
        } catch (IOException e) {
            log("stop: " + e);
        }
        running = null;
    }

    public int port() {
        return web.getPort();
    }

    /** The base of every REST path, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + port();
    }

    /** MockWebServer records each request; the stand-in keeps none of them. */
    void drainRecorded() {
        Router.drain(web);
    }

    static Map<String, Object> readSeed(String path) throws IOException {
        String text;
        if (path != null) {
            text = Files.readString(Path.of(path));
        } else {
            InputStream found = Main.class.getResourceAsStream("seed.json");
            if (found == null) found = Main.class.getResourceAsStream("/seed.json");
            if (found != null) {
                try (InputStream in = found) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } else {
                text = Files.readString(Path.of("stubs/server/seed.json"));
            }
        }
        Map<String, Object> seed = Json.map(Json.parse(text));
        if (seed == null) throw new IOException("seed.json is not a JSON object");
        return seed;
    }

    static void log(String line) {
        System.out.println("[server " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + "] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, readSeed(args.length > 1 ? args[1] : null));
    }
}
