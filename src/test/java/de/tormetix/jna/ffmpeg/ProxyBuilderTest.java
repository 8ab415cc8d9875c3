/*
 * Checks that the logging proxy forwards each call to its target and logs it to standard error
 * with the argument types and values. It also checks that an exception thrown by the target
 * reaches the caller as the same instance, and that SegmentingException is a checked exception
 * that keeps its message and cause.
 */
package de.tormetix.jna.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import avcodec.AVCodecLibrary;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import org.junit.Test;

/**
 * The build turns on debug logging for the avcodec loggers.
 */
public class ProxyBuilderTest {

    @Test
    public void logsEachCallAndForwardsIt() {
        AVCodecLibrary target = Native.load("avcodec", AVCodecLibrary.class);
        AVCodecLibrary proxy = (AVCodecLibrary) ProxyBuilder.buildLoggingProxy(AVCodecLibrary.class, target);
        Memory context = new Memory(Native.POINTER_SIZE);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Standard error is captured to inspect the log. The finally block restores it even if a
        // call fails.
        System.setErr(new PrintStream(log, true));
        try {
            // The proxy must return the same codec pointer as a direct call to the target.
            assertEquals(target.avcodec_find_decoder_by_name("mpeg4"), proxy.avcodec_find_decoder_by_name("mpeg4"));
            proxy.avcodec_get_context_defaults(context);
            proxy.avcodec_open(context, null);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("JNA method call: avcodec_find_decoder_by_name(java.lang.String: mpeg4)"));
        // Each argument is logged as its type and value, and a null pointer appears as <NULL>.
        assertTrue(log.toString().contains("JNA method call: avcodec_open(com.sun.jna.Pointer: "
                + context + ", com.sun.jna.Pointer: <NULL>)"));
    }

    @Test
    public void rethrowsTheTargetsOwnException() {
        final IllegalStateException thrown = new IllegalStateException();
        // The target here is a plain Runnable, so the proxy is not tied to JNA library interfaces.
        Runnable proxy = (Runnable) ProxyBuilder.buildLoggingProxy(Runnable.class, new Runnable() {
            public void run() {
                throw thrown;
            }
        });
        try {
            proxy.run();
            fail();
        } catch (IllegalStateException e) {
            // The caller must get the exact instance the target threw.
            assertEquals(thrown, e);
        }
    }

    @Test
    public void segmentingExceptionIsCheckedAndKeepsMessageAndCause() {
        Throwable cause = new IllegalStateException();
        Exception exception = new SegmentingException("segment", cause);
        // The exception must not be a RuntimeException, so callers are forced to handle it.
        assertTrue(!(exception instanceof RuntimeException));
        assertEquals("segment", exception.getMessage());
        assertEquals(cause, exception.getCause());
    }
}
