package torsavan.phonemidea;

/**
 * Where a playlist handed to MediaController.setPlaylist comes from.
 */
public class PhoneMediaControl {

    public enum SonLoadFor {
        All
    }
}
