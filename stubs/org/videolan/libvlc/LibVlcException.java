// Stand-in for the native libVLC player (org.videolan.libvlc, not served): plain stand-in with only
// the members player.VlcPlayer calls.
package org.videolan.libvlc;

public class LibVlcException extends Exception {
}
