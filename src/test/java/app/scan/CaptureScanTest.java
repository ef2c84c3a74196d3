/*
 * Runs the repair form's scan end to end under Robolectric. The feedback screen starts
 * CaptureActivity for a result, and the test feeds the camera a synthetic preview frame holding a
 * QR code. It then waits for the capture screen to finish and passes its result back, so the form
 * shows the bike number.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity;
import com.zenrilix.yw.minihorsetravelapp.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import app.scan.camera.CameraManager;
import host.AppHost;

/** The unlock's scan and the repair form's bike number: a camera frame with a bike's QR code. */
@RunWith(RobolectricTestRunner.class)
public class CaptureScanTest {

    @Test
    public void scannedCodeFillsTheFeedbackScreensBikeNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity feedback = AppHost.start(new Intent(app, QuestionUpActivity.class));
        feedback.findViewById(R.id.question_up_scanRow).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(feedback).getNextStartedActivityForResult();
        // Builds the activity the feedback screen asked for, as the system would for a request for
        // a result.
        CaptureActivity capture = (CaptureActivity) AppHost.start(asked.intent);

        // the platform creates the preview surface, then the camera hands over a frame
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Calls each callback registered on the fake holder with the view's holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Reaches CameraManager's private camera field by reflection; renaming that field makes
        // the lookup throw NoSuchFieldException.
        Camera camera = camera(capture.cameraManager);
        shadowOf(camera).invokePreviewCallback(frameWithCode(camera, "http://examplebrand.example/scan?no=800321"));
        // Runs the main looper until the capture screen finishes, giving up after 10 s of wall
        // time.
        assertTrue(AppHost.idleUntil(capture::isFinishing, 10000));

        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Delivers the capture result to the feedback screen, as the system does on returning to
        // it.
        shadowOf(feedback).receiveResult(asked.intent, Activity.RESULT_OK, result);
        TextView bikeNo = (TextView) feedback.findViewById(R.id.question_up_scancardNo);
        assertTrue(bikeNo.getText().toString().endsWith("800321"));
    }

    private static Camera camera(CameraManager manager) throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(manager);
    }

    /** An NV21 preview frame: white, with the QR code in black in its middle. */
    private static byte[] frameWithCode(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        // NV21 holds a full width*height luminance plane followed by a half-size chroma plane,
        // hence 3/2. A 640x480 preview gives 460800 bytes, of which the first 307200 are
        // luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // Centres the code: a 640x480 preview and a 160x160 matrix give left 240 and top 160.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Luminance is row-major, so pixel (left+x, top+y) sits at row times width
                    // plus column.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
