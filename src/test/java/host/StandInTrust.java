package host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.TlsFront;

/**
 * Run listener of the test JVM (surefire's "listener" property): before any test, and so before
 * the app's https clients are built, makes the JVM trust the certificate the stand-in server's TLS
 * front makes for itself. The server that AppHost starts later takes the same key.
 */
public class StandInTrust extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        TlsFront.trust();
    }
}
