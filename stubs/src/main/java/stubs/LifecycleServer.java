// Stand-in for the lifecycle server (see README): serves the applet's page, an object's lifecycle graph,
// the Change_Status command and the menu icon. The lifecycle is stubs/lifecycle.txt, one transition a
// line, "FROM TRANSITION TO"; each object, known by its UUID, starts in the first line's FROM state and
// its current state is kept in memory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class LifecycleServer {
    /** The page's BASEURL. */
    private static final String BASE = "/lcaj/";

    private final List<String[]> _transitions = new ArrayList<>();
    private final Set<String> _states = new LinkedHashSet<>();
    private final Map<String, String> _currentStates = new HashMap<>();

    private LifecycleServer(List<String> lines) {
        for (String line : lines) {
            if (!line.isBlank()) {
                String[] transition = line.trim().split("\\s+");
                _transitions.add(transition);
                _states.add(transition[0]);
                _states.add(transition[2]);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving http://localhost:" + server.getAddress().getPort() + "/lifecycle.html");
    }

    /** Starts the server on localhost at this port; 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        LifecycleServer lifecycle = new LifecycleServer(Files.readAllLines(Paths.get("stubs/lifecycle.txt")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lifecycle.html",
                exchange -> reply(exchange, "text/html", Files.readAllBytes(Paths.get("stubs/lifecycle.html"))));
        server.createContext(BASE + "lifecyclegraph", exchange -> reply(exchange, "text/xml",
                lifecycle.graph(arguments(exchange.getRequestURI().getRawQuery()).get("UUID"))));
        server.createContext(BASE + "lcajcommunication", exchange -> {
            Map<String, String> command = arguments(exchange.getRequestURI().getRawQuery());
            Map<String, String> arguments = arguments(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if ("Change_Status".equals(command.get("cmdName"))) {
                reply(exchange, "text/xml", "<Msgs><Msg>" + lifecycle.changeStatus(arguments) + "</Msg></Msgs>");
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.createContext(BASE + "file/resources/graphic/icons/command/I_CMD_lcatransition.gif",
                exchange -> reply(exchange, "image/gif", blankGif()));
        server.start();
        return server;
    }

    /** Reads "name=value" pairs joined by "&", URL encoded as the applet sends them. */
    private static Map<String, String> arguments(String text) {
        Map<String, String> arguments = new HashMap<>();
        for (String argument : (text == null ? "" : text).split("&")) {
            int equals = argument.indexOf('=');
            if (equals > 0) {
                arguments.put(argument.substring(0, equals), URLDecoder.decode(argument.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return arguments;
    }

    private synchronized String currentState(String uuid) {
        return _currentStates.getOrDefault(uuid, _transitions.get(0)[0]);
    }

    /** Each state a node, each transition a link, outgoing when it leaves the object's current state. */
    String graph(String uuid) {
        String current = currentState(uuid);
        StringBuilder xml = new StringBuilder("<graph>\n");
        for (String state : _states) {
            xml.append("  <node id=\"").append(state).append("\"><property name=\"isCurrentStatus\">")
                    .append(state.equals(current) ? "yes" : "no").append("</property></node>\n");
        }
        for (String[] transition : _transitions) {
            xml.append("  <link id=\"").append(transition[0]).append(' ').append(transition[1]).append("\" from=\"")
                    .append(transition[0]).append("\" to=\"").append(transition[2]).append("\">\n    <property name=\"transitionName\">")
                    .append(transition[1]).append("</property><property name=\"isOutGoing\">")
                    .append(transition[0].equals(current) ? "yes" : "no").append("</property>\n  </link>\n");
        }
        return xml.append("</graph>\n").toString();
    }

    /** Moves the object along the named transition to NEXTSTATE where its lifecycle allows it. */
    synchronized String changeStatus(Map<String, String> arguments) {
        String uuid = arguments.get("UUID");
        String current = currentState(uuid);
        for (String[] transition : _transitions) {
            if (transition[0].equals(current) && transition[1].equals(arguments.get("TRANSITION"))
                    && transition[2].equals(arguments.get("NEXTSTATE"))) {
                _currentStates.put(uuid, transition[2]);
                System.out.println(uuid + " (" + arguments.get("LIFECYCLENAME") + ", " + arguments.get("WEBTYPE") + ", "
                        + arguments.get("STATUS") + "): " + current + " -" + transition[1] + "-> " + transition[2]
                        + ", comment: " + arguments.get("COMMENT"));
                return "ChangeStatusOK";
            }
        }
        return "ChangeStatusKO";
    }

    private static byte[] blankGif() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_BINARY);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);
        return gif.toByteArray();
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        reply(exchange, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        reply(exchange, 200, type, body);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
