/*
 * Starts the real application through JAVAMDBUI.main beside a child process from stubs/pc2mdb,
 * which creates a port at PORT. Every line the child prints is collected in fromStub, and each
 * line written to toStub comes back to the window as a VMC reply. The @BeforeClass method must run
 * first: it closes the chooser, triggers a port-in-use failure, then connects for real and stores
 * window and log. Each @Test shares that one connected window and its log, so tests see each
 * other's output.
 */
package ELSAZO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the real window, as main starts it, against the stand-in started from stubs/pc2mdb. */
public class JAVAMDBUITest {

    /**
     * Absolute, because the chooser shows this full name and the test compares myPort against it.
     */
    static final String PORT = new File("target/ttyPC2MDBtest").getAbsolutePath();
    static final Logger LOG = Logger.getLogger(JAVAMDBUI.class.getName());
    /**
     * Unbounded and thread-safe; the reader thread adds lines and the tests take them off with a
     * timeout.
     */
    static final BlockingQueue<String> fromStub = new LinkedBlockingQueue<String>();
    /**
     * Volatile because the handler runs on whichever thread logs, while the test thread polls it.
     */
    static volatile Throwable loggedError;
    /**
     * Set by the document listener on any thread, and read later by the test thread.
     */
    static volatile boolean offEventThread;
    static Writer toStub;
    static JAVAMDBUI window;
    static JTextArea log;

    @BeforeClass
    public static void startStandInAndConnect() throws Exception {
        // The stand-in ends with this JVM, when its standard input closes.
        Process stub = new ProcessBuilder("stubs/pc2mdb", PORT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        toStub = new OutputStreamWriter(stub.getOutputStream());
        final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        Thread reader = new Thread(() -> {
            try {
                // Ends when the child's output closes; a read error also ends the thread without a
                // report.
                for (String line; (line = out.readLine()) != null; ) fromStub.add(line);
            } catch (Exception e) { }
        });
        // A daemon thread, so a reader still blocked on the child never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
        assertTrue("stand-in port", waitFor(() -> new File(PORT).exists(), 10));
        // Makes RXTX list this path as a serial port; it must be set before main builds the
        // chooser.
        System.setProperty("gnu.io.rxtx.SerialPorts", PORT);
        LOG.addHandler(new Handler() {
            // Keeps only the newest record's throwable, so a later record with no throwable resets
            // it to null.
            public void publish(LogRecord record) { loggedError = record.getThrown(); }
            public void flush() { }
            public void close() { }
        });

        JAVAMDBUI.main(new String[0]);
        PortChooser chooser = shown(PortChooser.class);
        JList<?> names = find(chooser, JList.class, null);
        assertEquals(PORT, names.getModel().getElementAt(0));
        assertEquals(1, names.getModel().getSize());
        // Closed without a choice, the chooser comes back.
        EventQueue.invokeAndWait(() -> chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING)));
        assertTrue("chooser shown again", waitFor(chooser::isVisible, 10));

        // Another owner takes the port before OK: the open waits TIMEOUTSECONDS, then fails as in use.
        CommPort other = CommPortIdentifier.getPortIdentifier(PORT).open("other", 1000);
        // invokeLater, because the open then blocks for up to TIMEOUTSECONDS while this thread
        // polls the log.
        EventQueue.invokeLater(() -> find(chooser, AbstractButton.class, "OK").doClick());
        // Allows ten seconds beyond the open timeout for the error to be logged.
        assertTrue("in use logged", waitFor(() -> loggedError instanceof PortInUseException, JAVAMDBUI.TIMEOUTSECONDS + 10));
        // Frees the port so the later Connect can open it.
        other.close();
        window = shown(JAVAMDBUI.class);
        log = find(window, JTextArea.class, null);
        // Not connected: a command says so, and sends nothing.
        EventQueue.invokeAndWait(() -> find(window, AbstractButton.class, "Begin Session").doClick());
        // An exact match proves nothing else was logged, so no bytes went out.
        assertEquals("Not connected.\n", log.getText());

        // The window goes on working: Connect again, OK, and the port opens.
        EventQueue.invokeLater(() -> find(window, AbstractButton.class, "Connect").doClick());
        PortChooser again = shown(PortChooser.class);
        EventQueue.invokeAndWait(() -> find(again, AbstractButton.class, "OK").doClick());
        // The empty task runs only after the events already queued, so myPort is set when it is
        // checked.
        EventQueue.invokeAndWait(() -> { }); // the Connect handler finishes before this runs
        assertEquals(PORT, window.myPort.getName());
    }

    @Test
    public void eachCommandButtonSendsItsBytesAndEchoesThem() throws Exception {
        // Each button's label beside the hex line the child prints when those bytes reach it.
        String[][] commands = {
            {"Reader Config 1", "01 01 00 01 05 02 30 08"},
            {"Reader Config 2", "01 02 00 01 05 02 30 08"},
            {"Begin Session", "03 00 64"},
            {"Approve Vend", "05 00 01"},
            {"Deny Vend", "06"},
            {"Request Session End", "04"},
            {"End Session", "07"},
        };
        for (String[] command : commands) {
            EventQueue.invokeAndWait(() -> find(window, AbstractButton.class, command[0]).doClick());
            // poll returns null after ten seconds, which fails with the button's label as the
            // message.
            assertEquals(command[0], command[1], fromStub.poll(10, TimeUnit.SECONDS));
            // Outgoing bytes are echoed with a POS prefix and a plain newline.
            assertTrue(command[0], log.getText().contains("POS: " + command[1] + "\n"));
        }
    }

    @Test
    public void clearEmptiesTheLog() throws Exception {
        EventQueue.invokeAndWait(() -> log.append("POS: 07\n"));
        EventQueue.invokeAndWait(() -> find(window, AbstractButton.class, "Clear").doClick());
        assertEquals("", log.getText());
    }

    @Test
    public void eachVmcReplyIsNamedOnItsOwn() throws Exception {
        // Flags any insert into the log made off the event-dispatch thread.
        log.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { if (!EventQueue.isDispatchThread()) offEventThread = true; }
            public void removeUpdate(DocumentEvent e) { }
            public void changedUpdate(DocumentEvent e) { }
        });
        // Worked case: these bytes should be named Vend Request, and 00 05 should be named Ack.
        reply("13 00 00 64 00 01");
        assertEquals("Vend Request", window.vmcCmd);
        reply("00 05");
        assertEquals("Ack", window.vmcCmd);
        String text = log.getText();
        // The first and last positions agree only when the reply line was logged exactly once.
        assertEquals(text, text.indexOf("VMC: 13 00 00 64 00 01\r\n"), text.lastIndexOf("VMC: 13 00 00 64 00 01\r\n"));
        assertEquals(text, text.indexOf("VMC: 00 05\r\n"), text.lastIndexOf("VMC: 00 05\r\n"));
        assertFalse("log changed off the event thread", offEventThread);
    }

    /**
     * Writes the line to the child's standard input, then waits up to ten seconds until the window
     * logs it as a VMC line ending in CRLF.
     */
    static void reply(String line) throws Exception {
        toStub.write(line + "\n");
        toStub.flush();
        assertTrue(line, waitFor(() -> log.getText().contains("VMC: " + line + "\r\n"), 10));
        Thread.sleep(500); // the next reply comes after the port's 100 ms receive timeout
    }

    /** The visible window of that type, waited for. */
    static <T extends Window> T shown(Class<T> type) throws InterruptedException {
        assertTrue(type.getSimpleName() + " shown", waitFor(() -> visible(type) != null, 10));
        return visible(type);
    }

    static <T extends Window> T visible(Class<T> type) {
        // getWindows also returns hidden windows, so only a visible one of the type counts; the
        // first match wins.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isVisible()) return type.cast(w);
        }
        return null;
    }

    /** The first component of that type in the tree, with that text when text is given. */
    static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            // A text filter casts the match to AbstractButton, so text may only be given for
            // button types. The search is depth-first and tests each component before its
            // children.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
            if (c instanceof Container) {
                T inner = find((Container) c, type, text);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Multiplying by 1000L keeps the arithmetic in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            // Checked only after the condition fails, so a condition that turns true at the
            // deadline still passes; it polls every 50 ms.
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
        return true;
    }
}
