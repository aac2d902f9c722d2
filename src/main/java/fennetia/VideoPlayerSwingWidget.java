package fennetia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javafx.scene.paint.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Decorated Swing frame that hosts JavaFX media through a JFXPanel and plays the URL list in a
 * loop.
 */
public class VideoPlayerSwingWidget extends JFrame {
    
   
    private final JFXPanel jfxPanel;
    private MediaPlayer mediaPlayer;
    private JLabel muteLabel;
    private String dir= System.getProperty("user.dir");
    /**
     * Static, so every instance shares one list, and each constructor call replaces it.
     */
    private static List<String> videoUrls = new ArrayList<>();
    private int currentVideoIndex=0;
    /**
     * Icon paths sit in the working directory.
     */
    private String closeiconPath=System.getProperty("user.dir")+"/close.png";
    private String muteiconPath=System.getProperty("user.dir")+"/mute.png";
     private String unmuteiconPath=System.getProperty("user.dir")+"/unmute.png";
     private int mouseX, mouseY;
     private JButton muteButton;

    public VideoPlayerSwingWidget(List<String> videoUrls) {
        setUndecorated(false); // Keep window decorations (title bar)
        setTitle("Video Player");
        setSize(250, 150);
        setDefaultCloseOperation(EXIT_ON_CLOSE);  
        // The list must be non-empty, because get(0) is called below.
        VideoPlayerSwingWidget.videoUrls=videoUrls; // list of video URLs
        this.currentVideoIndex = 0;
        
        
      // Constructing a JFXPanel starts the JavaFX runtime, which the Platform.runLater calls below
      // rely on.
      jfxPanel = new JFXPanel();
      JPanel panel = new JPanel(new BorderLayout()); // Use BorderLayout manager
      panel.setOpaque(false); // Make panel transparent
      panel.add(jfxPanel, BorderLayout.CENTER); // Add video player to center
       
      muteButton = new JButton();
muteButton.setIcon(new ImageIcon(muteiconPath)); // Set mute icon initially
muteButton.setOpaque(false);
muteButton.setBorderPainted(false);
muteButton.setContentAreaFilled(false);
muteButton.addMouseListener(new MouseAdapter() {
    @Override
    public void mouseClicked(MouseEvent e) {
        toggleMute();
    }
});
muteButton.setAlignmentX(Component.RIGHT_ALIGNMENT); // Align button to the right
panel.add(muteButton, BorderLayout.SOUTH); // Add button to panel

// Create a button to toggle unmute state
 muteButton = new JButton();
muteButton.setIcon(new ImageIcon(unmuteiconPath)); // Set unmute icon initially
muteButton.setOpaque(false);
muteButton.setBorderPainted(false);
muteButton.setContentAreaFilled(false);
muteButton.addMouseListener(new MouseAdapter() {
    @Override
    public void mouseClicked(MouseEvent e) {
         toggleMute();
       
    }
});
muteButton.setAlignmentX(Component.RIGHT_ALIGNMENT); // Align button to the right
panel.add(muteButton, BorderLayout.SOUTH); // Add button to panel
panel.add(createIconButton(closeiconPath, 20, 20, this::closeApplication), BorderLayout.EAST);
 
            

        
// Records the press point inside the panel, so dragging moves the window by the pointer's offset
// from it. Example: press at (10,10) and drag to (15,12), and the window shifts by (5,2).
panel.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            mouseX = e.getX();
            mouseY = e.getY();
        }
    });
    panel.addMouseMotionListener(new MouseAdapter() {
        @Override
        public void mouseDragged(MouseEvent e) {
            setLocation(getLocation().x + e.getX() - mouseX, getLocation().y + e.getY() - mouseY);
        }
    });
     
    
     
    setContentPane(panel); // Set panel as content pane
    setLocationRelativeTo(null); // Center window
    setVisible(true); // Make window visible
    // initFX builds JavaFX nodes and a MediaPlayer, so it must run on the FX application thread,
    // and only once the shown JFXPanel has set up JavaFX's node classes on this thread.
    Platform.runLater(() -> initFX(videoUrls.get(currentVideoIndex)));
     
    }

   
 private void playNextVideo() {
     
    // Wraps around the list. With 3 URLs the order is 0, 1, 2, 0, …
    currentVideoIndex++;
    if (currentVideoIndex >= videoUrls.size()) {
        currentVideoIndex = 0; // Loop back to the first video
    }
   Platform.runLater(() -> initFX(videoUrls.get(currentVideoIndex)));
}
private JPanel createIconButton(String iconPath, int iconWidth, int iconHeight, Runnable action) {
    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setOpaque(false); // Make panel transparent

    // Scales the image to the requested size before wrapping it in the button.
    ImageIcon icon = new ImageIcon(new ImageIcon(iconPath).getImage().getScaledInstance(iconWidth, iconHeight, Image.SCALE_SMOOTH));
    JButton button = new JButton(icon);
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.addActionListener(e -> action.run());
    buttonPanel.add(button, BorderLayout.NORTH);

    return buttonPanel;
}

   
      /**
       * A malformed URL is only printed. No end-of-media handler is set in that case, so the loop
       * stops there.
       */
      private void initFX(String url) {
         try {
            URL videoUrl = new URL(url);

// Get the external form of the URL, which is a string representation
String mediaUrl = videoUrl.toExternalForm();
           
            // Initialize media player with the video URL
            Media media = new Media(mediaUrl);
            if (mediaPlayer != null) {
                mediaPlayer.dispose(); // Release the previous video's native resources
            }
            mediaPlayer = new MediaPlayer(media);
            MediaView mediaView = new MediaView(mediaPlayer);
            mediaView.setFitWidth(250); // Adjust as needed
            mediaView.setFitHeight(150); // Adjust as needed

            // Create a scene and set it to the JFXPanel
            Scene scene = new Scene(new Group(mediaView), Color.TRANSPARENT);
            jfxPanel.setScene(scene);

            // Add event handler for when video playback finishes
            mediaPlayer.setOnEndOfMedia(this::playNextVideo);

            // Play the video
        mediaPlayer.play();
                // Mute state lives in Start_Session and is applied to every new player, so it
                // carries over from one video to the next.
                mediaPlayer.setMute(Start_Session.isMuted);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
     
     
  /**
   * Has no effect until the first player exists.
   */
  private void toggleMute() {
    if (mediaPlayer != null) {
        Start_Session.isMuted = !Start_Session.isMuted;
        mediaPlayer.setMute(Start_Session.isMuted);
        updateMuteUnmuteIcon(); // Update icon based on mute state
    }
}

/**
 * The icon shows the action a click would take: the unmute icon while muted.
 */
private void updateMuteUnmuteIcon() {
    if (Start_Session.isMuted) {
        muteButton.setIcon(new ImageIcon(unmuteiconPath)); // Set "unmute" icon
    } else {
        muteButton.setIcon(new ImageIcon(muteiconPath)); // Set "mute" icon
    }
}

private void closeApplication() {
    System.out.println("Closing the Adv Window");
    if (mediaPlayer != null) {
        mediaPlayer.stop();
    }
    // Shuts down both directions of the shared socket before closing it, then clears the reference
    // so no other code reuses the closed socket.
    if(kFoneGLB.connectedSocket != null) {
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
    // Ends the whole JVM, not only this window.
    System.exit(0);
}


    public static void main(String[] args) {
       

        // Create a new JFrame to host the JFXPanel
   SwingUtilities.invokeLater(() -> new VideoPlayerSwingWidget(Start_Session.mainvideoUrls));
    }


   
}
