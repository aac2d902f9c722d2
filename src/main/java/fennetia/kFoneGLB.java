/*
 * A single static socket slot shared across the program, starting null.
 */
package fennetia;

import java.net.Socket;

/**
 * Holds the socket that the players shut down and clear when they close. Nothing here opens it.
 */
public class kFoneGLB
{
    public static Socket connectedSocket=null;
}
