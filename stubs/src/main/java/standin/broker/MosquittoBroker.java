// Launcher for the MQTT broker that stands in for the app's MQTT servers: Debian's mosquitto
// (/usr/sbin/mosquitto), started on 127.0.0.1 at a free port with a temporary config (one listener,
// anonymous clients allowed, any user name and password accepted, no persistence). Used by the
// start command and by the tests that need a broker.
package standin.broker;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class MosquittoBroker implements AutoCloseable {

    public static final String MOSQUITTO = "/usr/sbin/mosquitto";
    public static final String HOST = "127.0.0.1";

    private static final long START_TIMEOUT_MS = 10_000L;
    private static final int START_ATTEMPTS = 3;

    private final Path dir;
    private final int port;
    private final Process process;

    private MosquittoBroker(Path dir, int port, Process process) {
        this.dir = dir;
        this.port = port;
        this.process = process;
    }

    /**
     * Starts a broker at a free loopback port and returns once the port accepts connections.
     * A port taken between the pick and the start makes mosquitto exit; the next free port is tried.
     */
    public static MosquittoBroker start() throws IOException {
        Path dir = Files.createTempDirectory("mosquitto-standin");
        IOException last = null;
        for (int attempt = 0; attempt < START_ATTEMPTS; attempt++) {
            int port = freePort();
            Process process = launch(dir, port);
            try {
                waitUntilAccepting(process, port);
                return new MosquittoBroker(dir, port, process);
            } catch (IOException e) {
                process.destroyForcibly();
                last = e;
            }
        }
        deleteTree(dir);
        throw last;
    }

    /**
     * Starts a broker at the given loopback port (a broker that was stopped coming back where its
     * clients knew it) and returns once the port accepts connections.
     */
    public static MosquittoBroker startAt(int port) throws IOException {
        Path dir = Files.createTempDirectory("mosquitto-standin");
        Process process = launch(dir, port);
        try {
            waitUntilAccepting(process, port);
        } catch (IOException e) {
            process.destroyForcibly();
            deleteTree(dir);
            throw e;
        }
        return new MosquittoBroker(dir, port, process);
    }

    /** Writes the config for this port in dir and starts mosquitto on it, its output in dir's mosquitto.log. */
    private static Process launch(Path dir, int port) throws IOException {
        Path conf = dir.resolve("mosquitto.conf");
        Files.write(conf, config(port).getBytes(StandardCharsets.UTF_8));
        ProcessBuilder pb = new ProcessBuilder(MOSQUITTO, "-c", conf.toString());
        pb.redirectErrorStream(true);
        pb.redirectOutput(dir.resolve("mosquitto.log").toFile());
        return pb.start();
    }

    /**
     * The broker's temporary config: loopback only, anonymous clients allowed, no password file
     * (so a client's user name and password are not checked), nothing kept on disk. Runs as the
     * current user, so its files stay readable.
     */
    static String config(int port) {
        StringBuilder sb = new StringBuilder();
        sb.append("listener ").append(port).append(' ').append(HOST).append('\n');
        sb.append("allow_anonymous true\n");
        sb.append("persistence false\n");
        sb.append("log_dest stdout\n");
        String user = System.getProperty("user.name");
        if (user != null && !user.isEmpty()) {
            sb.append("user ").append(user).append('\n');
        }
        return sb.toString();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket()) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(HOST, 0));
            return socket.getLocalPort();
        }
    }

    private static void waitUntilAccepting(Process process, int port) throws IOException {
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            if (!process.isAlive()) {
                throw new IOException("mosquitto exited with " + process.exitValue() + " on port " + port);
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(HOST, port), 200);
                return;
            } catch (IOException notYet) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted while waiting for mosquitto", e);
                }
            }
        }
        throw new IOException("mosquitto did not accept on port " + port + " within " + START_TIMEOUT_MS + " ms");
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return HOST;
    }

    /**
     * The URI a paho client connects to, e.g. tcp://127.0.0.1:40123.
     */
    public String getUri() {
        return "tcp://" + HOST + ":" + port;
    }

    /**
     * The broker's own output (mosquitto writes its log to stdout).
     */
    public File getLogFile() {
        return dir.resolve("mosquitto.log").toFile();
    }

    public boolean isRunning() {
        return process.isAlive();
    }

    /**
     * Stops the broker (SIGTERM, then a forced kill after 5 s) and removes its temporary files.
     */
    public void stop() {
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                process.waitFor(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
        deleteTree(dir);
    }

    @Override
    public void close() {
        stop();
    }

    private static void deleteTree(Path dir) {
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temporary directory that stays behind harms nothing
        }
    }

    /**
     * Start command: runs a broker, prints its URI, and keeps it up until the process ends.
     */
    public static void main(String[] args) throws Exception {
        MosquittoBroker broker = start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::stop));
        System.out.println(broker.getUri());
        System.out.flush();
        broker.process.waitFor();
    }
}
