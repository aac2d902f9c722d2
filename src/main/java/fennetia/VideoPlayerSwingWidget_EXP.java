/*
 * Shows videos in an undecorated, rounded, always-on-top frame that hosts a JavaFX MediaPlayer
 * inside a JFXPanel. The constructor builds the frame from Start_Session's URL list and brand
 * name. playVideo then queues initFX on the FX thread, and each end of media calls playNextVideo,
 * which advances a wrapping index and queues initFX again. Mute state lives in the shared
 * Start_Session.isMuted flag so that it survives each player swap, and closeApplication shuts the
 * kFoneGLB socket before exiting the process.
 */
package fennetia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class VideoPlayerSwingWidget_EXP extends JFrame {
    /**
     * Keeps the same panel for the frame's lifetime, while initFX replaces its Scene for each new
     * video.
     */
    private  JFXPanel jfxPanel;
    private MediaPlayer mediaPlayer;
    private JLabel muteLabel;
    private String dir = System.getProperty("user.dir");
    /**
     * Static, so every instance shares the one list, and the constructor points it at the
     * Start_Session list itself.
     */
    private static List<String> videoUrls = new ArrayList<>();
    private int currentVideoIndex = 0;
    private String closeiconPath = System.getProperty("user.dir") + "\\close.png";
    private String muteiconPath = System.getProperty("user.dir") + "\\mute.png";
    private String unmuteiconPath = System.getProperty("user.dir") + "\\unmute.png";
    /**
     * Pointer position inside jfxPanel at the last press, used as the drag anchor.
     */
    private int mouseX, mouseY;
    /**
     * Never assigned in this class, so it stays null.
     */
    private JButton muteButton;
    private JLabel videoNameLabel;

    public VideoPlayerSwingWidget_EXP() {
    
    setUndecorated(true);  // Remove the title bar and borders
        setTitle("Video Player");
        setSize(350, 190);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
         // Must follow setSize because the shape takes its size from getWidth and getHeight,
         // giving a 350 by 190 outline with 25-pixel corner arcs.
         setShape(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 25, 25));

        videoUrls = Start_Session.mainvideoUrls; // list of video URLs
        this.currentVideoIndex = 0;
        jfxPanel = new JFXPanel();

        JPanel panel = new JPanel(new BorderLayout()); // Use BorderLayout manager
        panel.setOpaque(false); // Make panel transparent
        panel.add(jfxPanel, BorderLayout.CENTER); // Add video player to center
        
       
        // Drags are measured against this anchor, so a press must come before any drag.
        jfxPanel.addMouseListener(new MouseAdapter() {
    @Override
    public void mousePressed(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        System.out.println("Mouse pressed at: " + mouseX + ", " + mouseY);
    }
});

jfxPanel.addMouseMotionListener(new MouseMotionAdapter() {
    @Override
    public void mouseDragged(MouseEvent e) {
        // Moves the window by the pointer's offset from the anchor: with the window at (100,100),
        // a press at (10,10) and a drag event at (15,12), the new location is (105,102).
        int newX = getLocation().x + e.getX() - mouseX;
        int newY = getLocation().y + e.getY() - mouseY;

        // Restrict movement to screen boundaries
        Rectangle screenBounds = getScreenBounds();
        if (newX < screenBounds.x) {
            newX = screenBounds.x;
        }
        if (newY < screenBounds.y) {
            newY = screenBounds.y;
        }
        if (newX + getWidth() > screenBounds.x + screenBounds.width) {
            newX = screenBounds.x + screenBounds.width - getWidth();
        }
        if (newY + getHeight() > screenBounds.y + screenBounds.height) {
            newY = screenBounds.y + screenBounds.height - getHeight();
        }

        setLocation(newX, newY);
    }
});



// Registered in addition to the press listener, so each click reaches both, and only a right click
// opens the menu.
jfxPanel.addMouseListener(new MouseAdapter() {
    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            System.out.println("Left-click performed"); 
        } else if (SwingUtilities.isRightMouseButton(e)) {
            // Handle right mouse button click
            System.out.println("Right-click performed");
            showPopup(e);
        }
    }
});
 

        videoNameLabel = new JLabel(Start_Session.brandName);
        videoNameLabel.setForeground(Color.BLACK);
        videoNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        videoNameLabel.setOpaque(false);
        panel.add(videoNameLabel, BorderLayout.SOUTH);
setAlwaysOnTop(true); // Keep window at top
setFocusable(true); // Allow focus 
        setContentPane(panel); // Set panel as content pane
        setLocationRelativeTo(null); // Center window
        // Shown here first and again at the end, after the window is moved to its default corner.
        setVisible(true); // Make window visible
        // Stops playback before EXIT_ON_CLOSE ends the process.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop(); // Stop video before exiting
                }
            }
        });
       // Works together with the setExtendedState override to keep the window from staying
       // minimized.
       addWindowStateListener(new WindowStateListener() {
    @Override
    public void windowStateChanged(WindowEvent e) {
        if ((e.getNewState() & ICONIFIED) == ICONIFIED) {
            // Restore the window if minimized
            setExtendedState(JFrame.NORMAL);
        }
    }
});
 

 // Places the window at the bottom-right of the usable desktop: with bounds of 0,0,1920,1040, it
 // goes to (1570,850).
 Point defaultLocation = calculateDefaultLocation();
        setLocation(defaultLocation);
         setVisible(true);
    }

    
     public void setVideoName(String videoName) {
    videoNameLabel.setText(videoName);
}

    /**
     * Doesn't change currentVideoIndex, so the automatic advance after this video continues from
     * the index already held.
     */
    public void playVideo(String videoUrl) {
    stopVideo(); // Stop any currently playing video
    Platform.runLater(() -> initFX(videoUrl));
}

public void stopVideo() {
    if (mediaPlayer != null) {
        mediaPlayer.stop();
    }
}


      /**
       * getMaximumWindowBounds leaves out areas such as taskbars, so the corner sits above them.
       */
      private Point calculateDefaultLocation() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle bounds = ge.getMaximumWindowBounds();

        // Calculate location to place the window at the bottom-right corner
        int x = bounds.x + bounds.width - getWidth();
        int y = bounds.y + bounds.height - getHeight();

        return new Point(x, y);
    }

    /**
     * Drops any requested state that contains the ICONIFIED bit, even one combined with a maximize
     * bit.
     */
    @Override
public void setExtendedState(int extendedState) {
    if ((extendedState & ICONIFIED) == ICONIFIED) {
        return; // Ignore the state change to minimized
    }
    super.setExtendedState(extendedState);
}

    // Private method to show the popup
    private void showPopup(MouseEvent e) {
        // A new menu is built on each right click. Only the last two items do more than print.
        JPopupMenu popupMenu = new JPopupMenu();

        JMenuItem menuItem1 = new JMenuItem("Select Option");
        menuItem1.addActionListener(actionEvent -> System.out.println("Select Option Selected"));

         JMenuItem menuItem2 = new JMenuItem("visit WebPage");
        menuItem2.addActionListener(actionEvent -> System.out.println("visit WebPage Option Selected"));
        
        
        
         JMenuItem menuItem3 = new JMenuItem("get mobno");
        menuItem3.addActionListener(actionEvent -> System.out.println("get mobno Option Selected"));
        
        

        JMenuItem menuItem4 = new JMenuItem("Mute/Unmute");
        menuItem4.addActionListener(actionEvent -> {
            System.out.println("Mute Option Selected");
            toggleMute(); // Call the mute toggle function
        });

        JMenuItem menuItem5 = new JMenuItem("Close Advertise");
        menuItem5.addActionListener(actionEvent -> {
            System.out.println("Close Advertise Option Selected");
            closeApplication(); // Close the application
        });
        
       
        

        popupMenu.add(menuItem1);
        popupMenu.add(menuItem2);
        popupMenu.add(menuItem3);
        popupMenu.add(menuItem4);
        popupMenu.add(menuItem5);

        // Opens the menu at the click point, in the clicked component's coordinates.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Runs from the end-of-media handler and wraps around: with 3 URLs, index 2 goes to 3 and then
     * back to 0.
     */
    private void playNextVideo() {
        currentVideoIndex++;
        if (currentVideoIndex >= videoUrls.size()) {
            currentVideoIndex = 0; // Loop back to the first video
        }
       
           System.out.println("videoUrls:"+videoUrls.size()+" currentVideoIndex:"+currentVideoIndex);

       // Guards an empty list, where the index resets to 0 and nothing is queued.
       if (videoUrls.size()>currentVideoIndex)
       {
        Platform.runLater(() -> initFX(videoUrls.get(currentVideoIndex)));
       }
    }

  
    /**
     * Runs on the FX application thread because it creates media nodes and replaces the panel's
     * Scene.
     */
    private void initFX(String url) {
        try {
            
// Encode spaces in the last path segment (the file name)
String[] segments=url.split("/");
// For a URL ending in "/v/my clip.mp4", fileName is "my clip.mp4", the base keeps everything
// before it, and the result ends in "/v/my%20clip.mp4". Only spaces in the last segment are
// replaced.
String fileName=segments[segments.length-1];

String basePath= url.substring(0, url.lastIndexOf(fileName));
System.out.println("XXX:"+fileName);

String encodedName=fileName.replace(" ", "%20");
url=basePath+encodedName;

System.out.println("ex_ex:::"+url);

            System.out.println("URL:"+url);
 
  // Only URLs containing an http or https scheme are loaded. For any other URL, the current player
  // and scene stay as they were.
  if (url.contains("http://") || url.contains("https://")) {
      URL videoUrl = new URL(url);

// Get the external form of the URL, which is a string representation
String mediaUrl = videoUrl.toExternalForm();
           
             Media media = new Media(mediaUrl);
           // Disposes the old player before the new one replaces it, so its native playback
           // resources are released.
           if (mediaPlayer != null) {
               mediaPlayer.dispose(); // Release the previous video's native resources
           }
           mediaPlayer = new MediaPlayer(media);
      
     
            MediaView mediaView = new MediaView(mediaPlayer);
            // The fit box is taller than the 350 by 190 window, and MediaView keeps the video's
            // aspect ratio within it.
            mediaView.setFitWidth(350); // Adjust as needed
            mediaView.setFitHeight(600); // Adjust as needed

            // Create a scene and set it to the JFXPanel
            Group root = new Group(mediaView);
            Scene scene = new Scene(root, javafx.scene.paint.Color.TRANSPARENT);
            jfxPanel.setScene(scene);

            // Add event handler for when video playback finishes
            mediaPlayer.setOnEndOfMedia(this::playNextVideo);

            // Play the video
            mediaPlayer.play();
            // Applies the shared flag to each new player, so a muted state carries over to the
            // next video.
            mediaPlayer.setMute(Start_Session.isMuted);


  }
  
    
} catch (MalformedURLException e) {
    // A malformed URL only prints its trace, and the previous video keeps its scene.
    e.printStackTrace();
}
    }

    /**
     * Does nothing until a player exists. Otherwise it flips the shared flag, so other users of
     * Start_Session.isMuted see the change.
     */
    private void toggleMute() {
        if (mediaPlayer != null) {
            Start_Session.isMuted = !Start_Session.isMuted;
            mediaPlayer.setMute(Start_Session.isMuted);
            updateMuteUnmuteIcon();
        }
    }

    private void updateMuteUnmuteIcon() {
        // No mute button is created in this widget
        if (muteButton == null) {
            return;
        }
        if (Start_Session.isMuted) {
            muteButton.setIcon(new ImageIcon(unmuteiconPath));
        } else {
            muteButton.setIcon(new ImageIcon(muteiconPath));
        }
    }

    /**
     * Stops playback and shuts both directions of the shared socket before closing it, then clears
     * the field and ends the process. A socket error is logged under the VideoPlayerSwingWidget
     * logger name, and the exit still follows.
     */
    private void closeApplication() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (kFoneGLB.connectedSocket != null) {
            try {
                kFoneGLB.connectedSocket.shutdownInput();
                kFoneGLB.connectedSocket.shutdownOutput();
                kFoneGLB.connectedSocket.close();
                kFoneGLB.connectedSocket = null;
            } catch (IOException ex) {
                Logger.getLogger(VideoPlayerSwingWidget.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        dispose();
        System.exit(0);
    }

    /**
     * Plays the first URL, so the Start_Session list must be non-empty or get(0) throws.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new VideoPlayerSwingWidget_EXP().playVideo(Start_Session.mainvideoUrls.get(0)));
    }
    
    /**
     * Joins the bounds of every screen device into one rectangle, so on multiple monitors the drag
     * limit spans the whole desktop.
     */
    private Rectangle getScreenBounds() {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] gd = ge.getScreenDevices();
    Rectangle bounds = new Rectangle();
    for (GraphicsDevice device : gd) {
        bounds = bounds.union(device.getDefaultConfiguration().getBounds());
    }
    return bounds;
}
}
