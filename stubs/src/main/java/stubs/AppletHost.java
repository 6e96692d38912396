// Stand-in for a browser's applet host (see README): reads the page, creates the applet that its tag
// names, gives it the tag's params, the page as document and code base and a context that loads images,
// puts it in a frame of the tag's size, calls init() then start() and shows the frame.
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost {
    /** A page's applet tag. */
    public static class AppletTag {
        public String code;
        public int width;
        public int height;
        public final Map<String, String> params = new HashMap<>();

        public static AppletTag read(URL page) throws Exception {
            String html = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
            AppletTag tag = new AppletTag();
            Matcher applet = Pattern.compile("<applet\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
            applet.find();
            Matcher attribute = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(applet.group(1));
            Map<String, String> attributes = new HashMap<>();
            while (attribute.find()) {
                attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
            }
            tag.code = attributes.get("code");
            tag.width = Integer.parseInt(attributes.get("width"));
            tag.height = Integer.parseInt(attributes.get("height"));
            Matcher param = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
            while (param.find()) {
                tag.params.put(param.group(1), param.group(2));
            }
            return tag;
        }
    }

    public static void main(String[] args) throws Exception {
        URL page = new URL(args[0]);
        show(AppletTag.read(page), page);
    }

    /** Runs the tag's applet in a frame of its own; closing the frame ends the program. */
    public static Applet show(AppletTag tag, URL page) throws Exception {
        Applet applet = (Applet) Class.forName(tag.code).getDeclaredConstructor().newInstance();
        applet.setStub((AppletStub) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
                new Class<?>[] { AppletStub.class, AppletContext.class }, (host, method, arguments) -> {
                    switch (method.getName()) {
                    // True even during init(), unlike a browser, where an applet is active only
                    // from just before start() until just before stop().
                    case "isActive":
                        return true;
                    case "getDocumentBase":
                    case "getCodeBase":
                        return page;
                    case "getParameter":
                        // Case-sensitive here, unlike a browser, where parameter names ignore
                        // case.
                        return tag.params.get(arguments[0]);
                    case "getAppletContext":
                        return host;
                    case "getImage":
                        return Toolkit.getDefaultToolkit().createImage((URL) arguments[0]);
                    default:
                        // resizing, status lines, documents, streams and sounds: a browser's part that the
                        // applet does not use
                        return null;
                    }
                }));
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame(page.toString());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            applet.setPreferredSize(new Dimension(tag.width, tag.height));
            frame.add(applet);
            applet.init();
            applet.start();
            frame.pack();
            frame.setVisible(true);
        });
        return applet;
    }
}
