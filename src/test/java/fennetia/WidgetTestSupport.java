/*
 * Helpers shared by both player tests: reflective field reads, waiting for a window to open, and a
 * check that a close action shuts the socket and exits. The exit check connects a real loopback
 * socket pair so that the shutdown can be seen from the other end.
 */
package fennetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;

import javax.swing.SwingUtilities;

/** What the tests of both players share. */
class WidgetTestSupport
{
    static Object field(Object owner, String name) throws ReflectiveOperationException
    {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The open window of the given class, waiting up to 10 seconds for it to open. */
    static <T extends Frame> T window(Class<T> type) throws InterruptedException
    {
        for (int i = 0; i < 100; i++) {
            // isDisplayable skips frames that were already disposed, such as a window a previous
            // test closed.
            for (Frame frame : Frame.getFrames())
                if (type.isInstance(frame) && frame.isDisplayable())
                    return type.cast(frame);
            Thread.sleep(100);
        }
        throw new AssertionError("no open " + type.getSimpleName());
    }

    /**
     * Runs the click on the Swing thread with System.exit blocked, and asserts that it shut down
     * and cleared a connected kFoneGLB.connectedSocket and then tried to end the program.
     */
    static void assertClosesSocketAndExits(Runnable click) throws Exception
    {
        // The listener uses a free port on loopback with a backlog of one, enough for the single
        // client connection.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The connection completes in the backlog before accept, so assigning the socket here
            // doesn't block.
            kFoneGLB.connectedSocket = new Socket(listener.getInetAddress(), listener.getLocalPort());
            try (Socket otherEnd = listener.accept()) {
                // The 5-second read timeout makes the final read throw rather than hang if the
                // socket was never closed.
                otherEnd.setSoTimeout(5000);
                // Every permission is allowed so that only System.exit is refused, and that
                // refusal carries the exit status in its message.
                System.setSecurityManager(new SecurityManager() {
                    @Override
                    public void checkPermission(Permission permission) {
                    }

                    @Override
                    public void checkExit(int status) {
                        throw new SecurityException("exit " + status);
                    }
                });
                try {
                    // The exception thrown by checkExit comes out of invokeAndWait as the cause of
                    // an InvocationTargetException. Reaching fail means no exit was attempted.
                    SwingUtilities.invokeAndWait(click);
                    fail("the program did not end");
                } catch (InvocationTargetException e) {
                    // The program must have tried to exit with status 0.
                    assertEquals("exit 0", e.getCause().getMessage());
                } finally {
                    // The manager is removed even when an assertion fails, so the JVM can exit
                    // normally afterwards.
                    System.setSecurityManager(null);
                }
                assertNull(kFoneGLB.connectedSocket);
                // A read of -1 means end of stream: the widget closed or shut down its end of the
                // socket.
                assertEquals(-1, otherEnd.getInputStream().read());
            }
        }
    }
}
