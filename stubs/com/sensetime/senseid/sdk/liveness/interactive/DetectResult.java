// Stand-in for the SenseTime SenseID interactive-liveness SDK's per-frame detection result (com.sensetime.senseid).
package com.sensetime.senseid.sdk.liveness.interactive;

public class DetectResult {
}
