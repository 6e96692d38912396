/*
 * Drives the lifecycle graph applet end to end. Each test starts a local server for the lifecycle
 * page and builds the applet from that page's applet tag, with chosen params overridden. It then
 * acts as a user would, through mouse events, menu clicks, buttons and keys run on the event
 * thread. Helpers find a graph object by ID in the SDM model to read its properties, or by
 * scanning the view for a hit graphic to click it; serverState opens a fresh applet to see what
 * the server now holds. After each test the server stops and every window is disposed.
 */
package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices.LCAJGraphAppServletComm;
import com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices.LCAJGraphAppZoomPanel;
import com.sun.net.httpserver.HttpServer;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.LifecycleServer;

/** The applet's jobs, run as stubs.AppletHost and stubs.LifecycleServer join it. */
public class LCAJLifeCycleGraphAppTest {
    private HttpServer _server;
    private URL _page;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, so the page URL takes the port from the address the
        // server actually bound.
        _server = LifecycleServer.start(0);
        _page = new URL("http://localhost:" + _server.getAddress().getPort() + "/lifecycle.html");
    }

    @After
    public void stop() throws Exception {
        _server.stop(0);
        // Runs on the event thread and clears the selected menu path first, so no popup or dialog
        // left by one test is seen by menuItem() or the window scans of the next.
        SwingUtilities.invokeAndWait(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /** The page's applet, with these params set: name, value, name, value... */
    private LCAJLifeCycleGraphApp open(String... params) throws Exception {
        AppletHost.AppletTag tag = AppletHost.AppletTag.read(_page);
        // Params come as name/value pairs; an odd count fails on params[i + 1]. A null value is
        // put as it stands, which the tests use for a param left unset.
        for (int i = 0; i < params.length; i += 2) {
            tag.params.put(params[i], params[i + 1]);
        }
        return (LCAJLifeCycleGraphApp) AppletHost.show(tag, _page);
    }

    /**
     * Scans every model object, casting each to IlvDefaultSDMNode and matching its ID; states
     * ("Preliminary") and transitions ("Preliminary Promote") are found alike. An unknown ID fails
     * the test, so a null result only ever means the property itself is unset.
     */
    private static Object property(LCAJLifeCycleGraphApp app, String id, String name) {
        IlvSDMModel model = app.getEngine().getModel();
        for (Object object : Collections.list(model.getObjects())) {
            if (((IlvDefaultSDMNode) object).getID().equals(id)) {
                return model.getObjectProperty(object, name);
            }
        }
        throw new AssertionError(id + " not in the model");
    }

    /** The state that the server keeps, as a new applet shows it. */
    private String serverState() throws Exception {
        // A new applet loads the graph from the server, so its marks show the server's stored
        // state, not the old applet's in-memory model; the first of the four states marked "yes"
        // is returned, or null when none is.
        LCAJLifeCycleGraphApp app = open();
        for (String state : new String[] { "Preliminary", "Review", "Approved", "Released" }) {
            if ("yes".equals(property(app, state, "isCurrentStatus"))) {
                return state;
            }
        }
        return null;
    }

    /** A view point on the graphic of this ID, found as the mouse would: its tooltip starts with the ID. */
    private static Point pointOf(LCAJLifeCycleGraphApp app, String id) {
        IlvManagerView view = app.getMgrview();
        // Walks the view on a 2-pixel grid, column by column, asking the manager for the topmost
        // graphic at each point. The trailing "<br>" in the prefix keeps "Preliminary" from
        // matching the tooltip of "Preliminary Promote".
        for (int x = 0; x < view.getWidth(); x += 2) {
            for (int y = 0; y < view.getHeight(); y += 2) {
                IlvGraphic graphic = view.getManager().getObject(new IlvPoint(x, y), view);
                if (graphic != null && graphic.getToolTipText().startsWith("<html>" + id + "<br>")) {
                    return new Point(x, y);
                }
            }
        }
        throw new AssertionError(id + " not drawn");
    }

    private static void mouse(LCAJLifeCycleGraphApp app, int type, Point p, boolean right) {
        IlvManagerView view = app.getMgrview();
        // A right click sets BUTTON3 both in the modifiers and as the button, and marks the event
        // as a popup trigger; the event is dispatched straight to the view, so its mouse listeners
        // get it without a real mouse.
        view.dispatchEvent(new MouseEvent(view, type, System.currentTimeMillis(), right ? InputEvent.BUTTON3_DOWN_MASK : 0,
                p.x, p.y, 1, right, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
    }

    private static void rightClick(LCAJLifeCycleGraphApp app, String id) throws Exception {
        // The hit search and the press run on the event thread, and the wait ensures any popup is
        // up before the caller reads the menu.
        SwingUtilities.invokeAndWait(() -> mouse(app, MouseEvent.MOUSE_PRESSED, pointOf(app, id), true));
    }

    private static JMenuItem menuItem() {
        // With no popup open the selected path is empty and null is returned; otherwise the
        // popup's first component is taken as its one item.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        return path.length == 0 ? null : (JMenuItem) ((JPopupMenu) path[0]).getComponent(0);
    }

    /**
     * Depth-first over the component tree in component order; a component of the wanted type is
     * returned without searching inside it, and null means no match anywhere.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            T found = type.isInstance(component) ? type.cast(component)
                    : component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Right-click on the transition, Change Status: the comment panel. */
    private static LCAJLifeCycleGraphAddPanel changeStatus(LCAJLifeCycleGraphApp app, String transition) throws Exception {
        // Clicks the first item of the transition's popup, then looks for the comment panel under
        // the display panel; null if it did not appear there.
        rightClick(app, transition);
        SwingUtilities.invokeAndWait(() -> menuItem().doClick());
        return find(app.getDisplayPanel(), LCAJLifeCycleGraphAddPanel.class);
    }

    @Test
    public void initShowsTheLifecycleOrStaysEmpty() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        // The served graph must give exactly eight model objects.
        assertEquals(8, Collections.list(app.getEngine().getModel().getObjects()).size());
        assertEquals("yes", property(app, "Preliminary", "isCurrentStatus"));
        assertEquals("no", property(app, "Review", "isCurrentStatus"));
        assertEquals("Promote", property(app, "Preliminary Promote", "transitionName"));
        // The zoom bar must sit NORTH, where addZoomControlBar puts it, and the scroll view
        // CENTER.
        BorderLayout layout = (BorderLayout) app.getDisplayPanel().getLayout();
        assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof LCAJGraphAppZoomPanel);
        assertEquals(app.getScrollview(), layout.getLayoutComponent(BorderLayout.CENTER));

        // No base URL, another graph servlet path, or no stylesheet: in each case init must leave
        // no manager view and an empty content pane.
        for (LCAJLifeCycleGraphApp empty : new LCAJLifeCycleGraphApp[] { open("BASEURL", null),
                open("GRAPHINFOSERVLET", "/lcaj/nograph"), open("STYLESHEET", null) }) {
            assertNull(empty.getMgrview());
            assertEquals(0, empty.getContentPane().getComponentCount());
        }
    }

    @Test
    public void selectingATransitionTellsWhetherItIsOutgoing() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        // Preliminary Promote leaves the current state, so "yes"; Review Demote does not, so "no";
        // a press on empty space at (1, 1) resets the property to null.
        SwingUtilities.invokeAndWait(() -> mouse(app, MouseEvent.MOUSE_PRESSED, pointOf(app, "Preliminary Promote"), false));
        assertEquals("yes", app.getEventHandler().getIsOutGoingProp());
        SwingUtilities.invokeAndWait(() -> mouse(app, MouseEvent.MOUSE_PRESSED, pointOf(app, "Review Demote"), false));
        assertEquals("no", app.getEventHandler().getIsOutGoingProp());
        SwingUtilities.invokeAndWait(() -> mouse(app, MouseEvent.MOUSE_PRESSED, new Point(1, 1), false));
        assertNull(app.getEventHandler().getIsOutGoingProp());
    }

    @Test
    public void theMenuIsForOutgoingTransitionsWhenStatusMayChange() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        rightClick(app, "Review Demote");
        assertNull(menuItem());
        rightClick(app, "Preliminary Promote");
        assertEquals("Change Status", menuItem().getText());
        assertNotNull(menuItem().getIcon());

        // Closes the first popup, so a popup still open cannot pass for the read-only applet's
        // menu.
        SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        // With IS_CHANGE_STATUS false, no menu appears even on an outgoing transition.
        LCAJLifeCycleGraphApp readOnly = open("IS_CHANGE_STATUS", "false");
        rightClick(readOnly, "Preliminary Promote");
        assertNull(menuItem());
    }

    /** A refusal here would block on its error dialog until stop() closes it. An unset param is sent empty. */
    @Test(timeout = 30000)
    public void okChangesTheStatusOnTheServerAndInTheGraph() throws Exception {
        // LIFECYCLENAME unset gives the empty first field expected in the logged line, "(,
        // Document, Preliminary)".
        LCAJLifeCycleGraphApp app = open("LIFECYCLENAME", null);
        LCAJLifeCycleGraphAddPanel panel = changeStatus(app, "Preliminary Promote");
        assertTrue(panel.isShowing());
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Output is captured only while OK runs and restored in finally; the comment holds "&",
        // "=" and ",", and the assertion expects it logged exactly as typed.
        System.setOut(new PrintStream(console, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                find(panel, JTextField.class).setText("ready for R&D review, x=1");
                panel.getOKButton().doClick();
            });
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString(),
                console.toString().contains("(, Document, Preliminary): Preliminary -Promote-> Review, comment: ready for R&D review, x=1"));
        // The server is checked through a fresh applet, then the open applet's own model: Review
        // is current, its two transitions are outgoing and Preliminary Promote no longer is.
        assertEquals("Review", serverState());
        assertEquals("no", property(app, "Preliminary", "isCurrentStatus"));
        assertEquals("yes", property(app, "Review", "isCurrentStatus"));
        assertEquals("yes", property(app, "Review Promote", "isOutGoing"));
        assertEquals("yes", property(app, "Review Demote", "isOutGoing"));
        assertEquals("no", property(app, "Preliminary Promote", "isOutGoing"));
        assertFalse(panel.isShowing());
    }

    @Test
    public void aRefusedChangeShowsTheErrorAndLeavesTheGraph() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        URL command = new URL(_page, "/lcaj/lcajcommunication?cmdName=Change_Status");
        // Posts a Change_Status command directly with this applet's UUID, so the server is already
        // at Review while this applet still shows Preliminary; the reply is closed unread.
        LCAJGraphAppServletComm.sendPostMessage(command, "&UUID=" + app.getParameter("UUID") + "&TRANSITION=Promote&NEXTSTATE=Review")
                .close();
        LCAJLifeCycleGraphAddPanel panel = changeStatus(app, "Preliminary Promote");
        // invokeLater, because the click does not return until the error dialog closes, and
        // invokeAndWait would block the test there.
        SwingUtilities.invokeLater(() -> panel.getOKButton().doClick());
        JDialog dialog = null;
        // Polls every 100 ms, at most 100 times (about 10 s), for a showing JDialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        // Title and message must be the applet's ChgStatusErrTitle and ChgStatusErr params.
        assertEquals(app.getParameter("ChgStatusErrTitle"), dialog.getTitle());
        assertEquals(app.getParameter("ChgStatusErr"), find(dialog, JOptionPane.class).getMessage());
        JDialog shown = dialog;
        // Disposing the dialog lets the OK click finish; the graph must be left as it was.
        SwingUtilities.invokeAndWait(() -> shown.dispose());
        assertEquals("yes", property(app, "Preliminary", "isCurrentStatus"));
        assertEquals("no", property(app, "Review", "isCurrentStatus"));
        assertEquals("yes", property(app, "Preliminary Promote", "isOutGoing"));
    }

    @Test
    public void cancelClosesTheCommentPanelAndSendsNothing() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        LCAJLifeCycleGraphAddPanel panel = changeStatus(app, "Preliminary Promote");
        SwingUtilities.invokeAndWait(() -> panel.getCancelButton().doClick());
        assertFalse(panel.isShowing());
        // Cancel must hide the panel, and the server must still hold Preliminary.
        assertEquals("Preliminary", serverState());
    }

    @Test
    public void theZoomBarAndTheKeysChangeTheView() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        IlvManagerView view = app.getMgrview();
        LCAJGraphAppZoomPanel zoomBar = find(app.getDisplayPanel(), LCAJGraphAppZoomPanel.class);
        Dimension initial = view.getPreferredSize();
        // Component 0 is zoom-in and 1 is zoom-out, in the order addZoomControlBar adds them; the
        // preferred size follows the transformed drawing, so it grows and then shrinks.
        SwingUtilities.invokeAndWait(() -> ((JButton) zoomBar.getComponent(0)).doClick());
        Dimension zoomedIn = view.getPreferredSize();
        assertTrue(zoomedIn.width > initial.width);
        SwingUtilities.invokeAndWait(() -> ((JButton) zoomBar.getComponent(1)).doClick());
        assertTrue(view.getPreferredSize().width < zoomedIn.width);

        KeyboardFocusManager keys = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Key presses are redispatched to the view so that its key handling and the manager's
        // accelerators receive them.
        SwingUtilities.invokeAndWait(() -> keys.redispatchEvent(view,
                new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_I, 'i')));
        Dimension identity = view.getPreferredSize();
        // "i" resets the view to the identity transformer, which must reach less far in both
        // directions than the view the applet starts with.
        assertTrue(identity.width < initial.width && identity.height < initial.height);
        SwingUtilities.invokeAndWait(() -> keys.redispatchEvent(view,
                new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        // The down arrow must move the drawing down, raising the preferred height.
        assertTrue(view.getPreferredSize().height > identity.height);
    }

    @Test
    public void theMouseOverAStateShowsItsTooltip() throws Exception {
        LCAJLifeCycleGraphApp app = open();
        // The tooltip is read from the view's parent component, not from the view itself.
        JComponent parent = (JComponent) app.getMgrview().getParent();
        SwingUtilities.invokeAndWait(() -> mouse(app, MouseEvent.MOUSE_MOVED, pointOf(app, "Preliminary"), false));
        // Moving over Preliminary must show its properties, including "isCurrentStatus=yes";
        // moving to empty space clears the tooltip to null.
        assertTrue(parent.getToolTipText().contains("isCurrentStatus=yes"));
        SwingUtilities.invokeAndWait(() -> mouse(app, MouseEvent.MOUSE_MOVED, new Point(1, 1), false));
        assertNull(parent.getToolTipText());
    }
}
