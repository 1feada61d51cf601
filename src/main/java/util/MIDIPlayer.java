/*
 * Plays one looping MIDI clip at a time from the midi folder under the working directory, stopping
 * any earlier clip first.
 */
package util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

public class MIDIPlayer {
    static AudioClip onceClip;
    static AudioClip loopClip;

    public static void playMidi(String name) {
        if (onceClip!=null) onceClip.stop();
        // An empty name or "Blank" only stops playback; "Theme" would load midi/Theme.mid.
        if (name.length()>0 && !name.equals("Blank")) {
            String path = "midi/" + name + ".mid";
            // On failure the message is printed and onceClip keeps the stopped earlier clip.
            try {
                onceClip = Applet.newAudioClip(new URL("file:" + System.getProperty("user.dir") + "/" + path));
                onceClip.loop();
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        } else {
            if (onceClip!=null) onceClip.stop();
        }
    }
}
