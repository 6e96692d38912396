// Stand-in for the commercial graph library (see README): keeps the registered application's name and
// grants nothing.
package ilog.views.util;

public class IlvProductUtil {
    private static String _application;

    public static void registerApplication(String application) {
        _application = application;
    }
}
