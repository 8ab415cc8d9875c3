/*
 * Checked exception for segmenting failures; each constructor passes its optional message and
 * cause straight to Exception.
 */
package de.tormetix.jna.ffmpeg;

public class SegmentingException extends Exception {
    public SegmentingException() {
    }

    public SegmentingException(String message) {
        super(message);
    }

    public SegmentingException(String message, Throwable cause) {
        super(message, cause);
    }

    public SegmentingException(Throwable cause) {
        super(cause);
    }
}
