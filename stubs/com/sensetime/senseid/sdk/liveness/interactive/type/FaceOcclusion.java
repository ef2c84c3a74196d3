// Stand-in for the SenseTime SenseID interactive-liveness SDK's face occlusion state (com.sensetime.senseid).
package com.sensetime.senseid.sdk.liveness.interactive.type;

public class FaceOcclusion {
}
